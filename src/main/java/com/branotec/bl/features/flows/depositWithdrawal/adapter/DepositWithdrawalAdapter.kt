/*
 * Shows a list of DepositDataItem rows in three shapes. A header has a new-deposit button and an
 * optional status link. Each deposit gets a card with its name, dates, saved amount (against a
 * target if one is set) and action buttons. A terms footer holds a text message. getItemViewType
 * picks the shape from each item's flags, and getLayoutId and getViewHolder turn that same number
 * into a layout and a holder. Every click handler here reports through the single deposit callback
 * with a ClickFlow tag. The Rx click subscriptions of all holders share one CompositeDisposable,
 * which the owning Lifecycle clears on ON_DESTROY along with the callback.
 */
package com.branotec.bl.features.flows.depositWithdrawal.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.animateViewToFadeIn
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.fixEllipsizeDotsToTheLeft
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar
import com.branotec.utils.widgets.view.AccessibilityBarView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The adapter watches the given Lifecycle as a LifecycleObserver, so that destroying the owner
 * tears down its click subscriptions and callback.
 */
class DepositWithdrawalAdapter(lifecycle: Lifecycle,
                               deposit: ((DepositDataItem, ClickFlow) -> Unit)?) :
    BaseRecyclerAdapter<DepositDataItem, BaseRecyclerAdapter.BaseViewHolder<DepositDataItem>, DepositWithdrawalAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Every holder reads this callback at click time, not at bind time. Once onActivityDestroy
     * sets it to null, any click still queued does nothing. Only the adapter itself can replace
     * it.
     */
    var deposit: ((DepositDataItem, ClickFlow) -> Unit)? = deposit
        private set

    /**
     * This is shared by all holders. Each holder keeps a handle to its own entry so that it can
     * pull that entry out when it is rebound.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here is what makes onActivityDestroy run when the owner reaches ON_DESTROY.
        lifecycle.addObserver(this)
    }

    /**
     * The view type numbers come from getItemViewType. Any value other than 0 or 1 gives the terms
     * layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_deposit_lobby_card
            1 -> R.layout.item_deposit_header
            else -> R.layout.item_deposit_terms_layout
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The header flag wins over the footer (terms) flag. The values 0, 1 and 2 must stay in step with
        // getLayoutId and getViewHolder, and any other value falls through to the terms layout and
        // holder.
        return if (mItems[position].isHeader) 1 else if (mItems[position].isFooter) 2 else 0
    }

    /**
     * Called by BaseRecyclerAdapter to compare old and new item lists.
     */
    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<DepositDataItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * This keeps the same 0/1/else split as getLayoutId, so each holder finds the view ids it
     * expects in its layout.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<DepositDataItem> {
        return when (viewType) {
            0 -> DepositWithdrawalViewHolder(view)
            1 -> HeaderViewHolder(view)
            else -> TermsViewHolder(view)
        }
    }

    /**
     * Runs through the annotation-based lifecycle observer registered in init.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear() disposes every subscription held so far, and the composite can still take new
        // ones afterwards.
        mCompositeDisposable.clear()
        deposit = null
    }

    /**
     * Two items count as the same entry when their shortProductName values are equal. Two items
     * whose names are both null therefore also count as the same entry.
     */
    class TermDiff : BaseDiffUtil<DepositDataItem>() {
        override fun itemsSame(oldITem: DepositDataItem, newItem: DepositDataItem): Boolean {
            return oldITem.shortProductName == newItem.shortProductName
        }
    }

    /**
     * Fills the footer's expandable section with the item's messageText.
     */
    inner class TermsViewHolder(itemsView: View) : BaseViewHolder<DepositDataItem>(itemsView) {
        private val mDepositListTitle: ExpandableLayoutWithTitle = itemsView.findViewById(R.id.depositExpandableTerms)
        override fun bind(data: DepositDataItem, position: Int) {
            // A new TextView is inflated on every bind, and it is not attached to a parent. If the
            // inflated root is not a TextView, the cast yields null and the section keeps its old
            // content.
            val textView = LayoutInflater.from(mDepositListTitle.context).inflate(R.layout.item_text_layout, null) as? TextView
            textView?.let {
                it.text = data.messageText
                it.textSize = 15f
                it.setPadding(0, dpToPx(15), 0, 0)
                it.setTextColor(ContextCompat.getColor(it.context, R.color.colorAccent))
                // Old children are removed first, so a recycled holder shows only the current
                // message and not a pile of earlier ones.
                mDepositListTitle.removeAllViews()
                mDepositListTitle.addView(it)
            }
        }
    }

    /**
     * Binds the list header: the title, a Lottie animation, the new-deposit button and the status
     * link (which can be switched off).
     */
    inner class HeaderViewHolder(itemsView: View) : BaseViewHolder<DepositDataItem>(itemsView) {
        private val mDepositBtn: BottomBarView = itemsView.findViewById(R.id.depositBtn)
        private val mLottie: LottieAnimationView = itemsView.findViewById(R.id.depositLottie)
        private val mLinkView: View = itemsView.findViewById(R.id.item_deposit_status_link_view)
        private val mDepositListTitle: AppCompatTextView = itemsView.findViewById(R.id.depositListTitle)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_status_subtitle)
        private val mLink: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_status_link)
        private var mStatusClickDisposable: Disposable? = null

        override fun bind(data: DepositDataItem, position: Int) {
            // CompositeDisposable.remove also disposes the entry. A recycled header therefore
            // stops the click stream from its previous bind before it subscribes again.
            mStatusClickDisposable?.let { mCompositeDisposable.remove(it) }
            // The link is shown only when the item asks for it and the
            // "isDepositStatusIndicationEnabled" Android key is also true. Otherwise it is hidden
            // and left without a click subscription.
            if (data.isStatusVisible && StaticDataManager.getAndroidKey("isDepositStatusIndicationEnabled")) {
                mLinkView.visible()
                mSubTitle.text = StaticDataManager.getStaticText(2308)
                mLink.text = StaticDataManager.getStaticText(2309)
                // The screen reader gets both texts as one description on the clickable container.
                mLinkView.contentDescription = StaticDataManager.getStaticText(2308) + " " + StaticDataManager.getStaticText(2309)
                // throttleFirst passes the first tap and drops the rest for BUTTON_DURATION ms.
                // The subscription is held in mCompositeDisposable until the next bind or ON_DESTROY clears it.
                mCompositeDisposable.add(RxView.clicks(mLinkView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { deposit?.invoke(data, ClickFlow.STATUS_CLICK) }
                    .also { mStatusClickDisposable = it })
            } else mLinkView.gone()
            // The title text, the animation start and the button config are set again on every
            // bind, no matter which data item arrives.
            mDepositListTitle.text = StaticDataManager.getStaticText(1140)
            mLottie.visible()
            mLottie.playAnimation()
            val config = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2466))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
            mDepositBtn.setBottomConfig(BottomConfig(config))
            // NEW_CLICK is suppressed while PeriDepositActivity.onScreen is true. Each bind
            // replaces the listener, so the latest data item is the one passed.
            mDepositBtn.setMLeftClicked { if(!PeriDepositActivity.onScreen) deposit?.invoke(data, ClickFlow.NEW_CLICK) }
        }
    }


    /**
     * Binds one deposit card. Holders are recycled, so every view's visibility and text is set on
     * each pass and nothing is left over from the item bound before.
     */
    inner class DepositWithdrawalViewHolder(itemsView: View) : BaseViewHolder<DepositDataItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_title)
        private val mLien: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_lien)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_sub_title)
        private val mTopButton: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_info)
        private val mDateTitle: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_date_title)
        private val mDateValue: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_date_value)
        private val mDisableValue: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_disable)
        private val mAmountSaveNoTarget: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_amount_save_no_target)
        private val mAmountSave: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_amount_save)
        private val mAmountTarget: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_amount_target)
        private val mPurposeView: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_amount_purpose)
        private val mAboutToExpireText: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_about_to_expire_text)
        private val mSpace: Space = itemsView.findViewById(R.id.deposit_item_about_to_expire_space)
        private val mAmountSaveSubtitle: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_amount_save_subtitle)
        private val mAmountSaveSubtitleLeft: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_amount_save_subtitle_left)
        private val mAmountTargetSubtitle: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_amount_target_subtitle)
        private val mProgressBar: HorizontalProgressBar = itemsView.findViewById(R.id.deposit_item_progress)
        private val mAmountTitleUpper: AppCompatTextView = itemsView.findViewById(R.id.deposit_item_amount_title_subtitle)
        private val mButtonsView: AccessibilityBarView = itemsView.findViewById(R.id.deposit_item_bottom_view)
        private val mSeparator: View = itemsView.findViewById(R.id.deposit_item_separator)
        private val mTopSeparator: View = itemsView.findViewById(R.id.deposit_item_top_separator)
        private var mInfoClickDisposable: Disposable? = null

        override fun bind(data: DepositDataItem, position: Int) {

            val subTitle: String
            val title: String

            // Example: productFreeText "Trip" and shortProductName "P" give the title "Trip" with
            // a prefix character, plus the subtitle "P". With no free text, the title falls back
            // from shortSavingDepositName to shortProductName and the subtitle is empty.
            if (data.productFreeText?.isNotEmpty() == true) {
                // current title
                title = "\u2066" + data.productFreeText

                //old subtitle
                subTitle =
                    data.shortProductName.orEmpty()

                mTitle.contentDescription =
                    mAmountTarget.context.getString(R.string.accessibility_deposit_name) +
                            data.shortProductName.orEmpty() +
                            " " +
                            data.productFreeText.orEmpty()

            } else {
                // get old title
                title = data.shortSavingDepositName ?: data.shortProductName.orEmpty()
                // no need for subtitle

                mTitle.contentDescription = title

                subTitle = ""
            }
            // mTitle's final description is decided here from the subtitle. A blank subtitle reads
            // only the title. Otherwise the accessibility prefix is followed by the subtitle, then
            // the title.
            if (subTitle.isBlank()) {
                mTitle.contentDescription = title
            } else {
                mTitle.contentDescription =
                    mAmountTarget.context.getString(R.string.accessibility_deposit_name) +
                            subTitle +
                            " " +
                            title
            }

            mTopButton.contentDescription =
                data.lienDescription.orEmpty() + " ב " + subTitle + " " + title


            // A purpose code that is null or numerically zero hides the purpose line. A null
            // hebrewPurposeDescription leaves the line visible with empty text.
            if (data.productPurposeCode == null || data.productPurposeCode?.toInt() == 0) mPurposeView.gone()
            else {
                mPurposeView.text =
                    data.hebrewPurposeDescription?.let { StaticDataManager.getStaticText(7108).findAndReplace(it) }.orEmpty()
                mPurposeView.visible()
            }

            val exitDate: String?
            val dateTitle: String

            // When endExitDate is null, both the date title and the value are blank. When it
            // differs from paymentDate, endExitDate is shown under one static title. When the two
            // are equal, paymentDate is shown under another. Either way, "yyyyMMdd" is re-rendered
            // as "dd.MM.yy".
            if (data.endExitDate != null) {
                if (data.endExitDate != data.paymentDate/*differentDate*/) {
                    dateTitle = StaticDataManager.getStaticText(2271)
                    exitDate = data.endExitDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                } else {
                    dateTitle = StaticDataManager.getStaticText(2257)
                    exitDate = data.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                }
            } else {
                dateTitle = ""
                exitDate = ""
            }

            mDateTitle.contentDescription = "$dateTitle $exitDate"
            mTitle.text = title

            if (data.lienDescription == null) {
                mLien.gone()

            } else {
                mLien.visible()
                mLien.text = data.lienDescription
            }

            // Runs after the text is set, so the extension works on the current title.
            mTitle.fixEllipsizeDotsToTheLeft()

            if (subTitle.isBlank()) mSubTitle.gone()
            else {
                mSubTitle.text = subTitle
                mSubTitle.visible()
            }
            mTopButton.text = StaticDataManager.getStaticText(49)


            // This is the description that remains on the info button, built from static text 49
            // and the same subtitle and title.
            mTopButton.contentDescription =
                "${StaticDataManager.getStaticText(49)} ב $subTitle $title"
            mDateTitle.text = dateTitle
            mDateValue.text = exitDate

            // A null or blank objectiveAmount counts as 0f and takes the no-target layout.
            val showGoal = (data.objectiveAmount?.toFloatOrNull() ?: 0f) != 0f

            // The bar restarts from the (0, 100) pair on every bind. The goal branch below calls
            // startAnim again with the item's own numbers.
            mProgressBar.startAnim(0f, 100f)

            // Example: objectiveAmount "5000" makes showGoal true and shows the saved and target
            // amounts with the bar. A value of "0", "abc" or null falls into the else branch and
            // shows only the saved amount.
            if (showGoal) {
                mAmountSave?.formatToSmallSymbol(
                    mAmountSave.context.getString(R.string.nis_symbol),
                    data.revaluedTotalAmount,
                    0.8f
                )
                mAmountTarget.formatToSmallSymbol(
                    mAmountSave.context.getString(R.string.nis_symbol),
                    data.objectiveAmount,
                    0.8f
                )
                mAmountSaveSubtitle.text = StaticDataManager.getStaticText(7109)
                mAmountSaveSubtitleLeft.text = StaticDataManager.getStaticText(7115)
                mAmountTargetSubtitle.text = StaticDataManager.getStaticText(7110)
                mAmountSaveSubtitleLeft.visible()
                mAmountSaveSubtitle.visible()
                mAmountTargetSubtitle.visible()

                // The saved amount is cleared here so that it is read only inside mAmountTarget's
                // combined description. That description reads mAmountSave.text, so
                // formatToSmallSymbol has to run before it.
                mAmountSave.contentDescription = ""

                mAmountTarget.contentDescription = " " + mAmountTarget.context.getString(R.string.accessibility_got_save) + " " +
                        mAmountSave.text + " " +
                        mAmountTarget.context.getString(R.string.accessibility_got_from) + " " +
                        mAmountTarget.text

                mAmountSave.visible()
                mAmountTitleUpper.gone()
                mAmountTarget.visible()
                // LAYOUT_DIRECTION_RTL sets the inner bar's direction explicitly, so it is fixed
                // no matter the locale.
                mProgressBar.mProgressBar.layoutDirection = View.LAYOUT_DIRECTION_RTL
                mProgressBar.visible()
                mProgressBar.startAnim(
                    data.revaluedTotalAmount?.toFloat() ?: 0f,
                    data.objectiveAmount?.toFloat() ?: 0f
                )
                mAmountSaveNoTarget.gone()
            } else {
                data.revaluedTotalAmount?.let {
                    // A fractional part selects two decimals: 1234.5 becomes "1,234.50" and 1234.0
                    // becomes "1,234". Locale.US keeps the separators as comma and dot whatever
                    // the device locale is.
                    if (it.toFloat() % 1 > 0)
                        mAmountSaveNoTarget.formatPrefixAndDecimalPoint(
                            mAmountSaveNoTarget.context.getString(R.string.nis_symbol),
                            String.format(Locale.US, "%,.2f", it.toFloat()), 0.6f
                        )
                    else
                        mAmountSaveNoTarget.formatPrefixAndDecimalPoint(
                            mAmountSaveNoTarget.context.getString(R.string.nis_symbol),
                            String.format(Locale.US, "%,.0f", it.toFloat()), 0.6f
                        )
                }
                mAmountSaveSubtitleLeft.gone()
                mAmountSaveSubtitle.gone()
                mAmountTargetSubtitle.gone()
                mAmountSaveNoTarget.visible()
                // This reads the text formatted just above, so it must come after
                // formatPrefixAndDecimalPoint.
                mAmountSaveNoTarget.contentDescription = StaticDataManager.getStaticText(2686) + " " +mAmountSaveNoTarget.text
                mAmountSave.gone()
                mAmountTarget.gone()
                mProgressBar.gone()
                mAmountTitleUpper.visible()
            }
            mSeparator.visible()
            mTopSeparator.gone()

            mAmountTitleUpper.text = StaticDataManager.getStaticText(2686)

            mButtonsView.setSingleButtonOnSide()
            // The config built from static text 72 is the one used when withdrawal is enabled. Its
            // screen reader label adds the card title.
            val buyBtnCnfg = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(72))
                .setContentDescription("${StaticDataManager.getStaticText(2467)} ${mTitle.text}")
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .build()

            // The config built from static text 71 is the one used when addition is enabled. It
            // uses the FlowPreviousEnabledButton style.
            val addBtnCnfg = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(71))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .setContentDescription("${StaticDataManager.getStaticText(5366)} ${mTitle.text}")
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

            mButtonsView.setCustomDuration(3000)

            // The lambdas capture this bind's data item, so a recycled card reports the item it
            // currently shows.
            mButtonsView.mRightClicked = { deposit?.invoke(data, ClickFlow.RIGHT_CLICK) }
            mButtonsView.mLeftClicked = { deposit?.invoke(data, ClickFlow.LEFT_CLICK) }

            // The indication enables withdrawal only when it equals 1. Null counts as disabled.
            val isWithdrawalEnabled =
                mItems[position].withdrawalEnablingIndication?.let { it == 1 } ?: false
            // Addition also needs the "isAddToExistDepositEnabled" Android key. If the indication
            // is null, that key is never checked.
            val isAdditionEnabled =
                mItems[position].additionEnablingIndication?.let { it == 1 && StaticDataManager.getAndroidKey(
                    "isAddToExistDepositEnabled"
                )
                } ?: false

            // These reset views that the else branch below, or the previous item on this recycled
            // holder, may have changed.
            mDisableValue.gone()
            mSpace.gone()
            mButtonsView.visible()
            mButtonsView.setSingleButtonOnSide()

            // Both enabled gives two buttons and one enabled gives a single button. With neither,
            // the button bar is hidden and the static 6905 message appears in its place, along
            // with the spacer.
            when {
                isWithdrawalEnabled && isAdditionEnabled -> {
                    mButtonsView.setBottomConfig(BottomConfig(addBtnCnfg, buyBtnCnfg))
                }
                isWithdrawalEnabled -> {
                    mButtonsView.setBottomConfig(BottomConfig(null, buyBtnCnfg))
                }
                isAdditionEnabled -> {
                    mButtonsView.setBottomConfig(BottomConfig(addBtnCnfg, null))
                }
                else -> {
                    mButtonsView.gone()
                    mDisableValue.visible()
                    mDisableValue.text = StaticDataManager.getStaticText(6905)
                    // A ViewPropertyAnimator starts by itself on the next frame, so no explicit
                    // start() is needed for the upward slide.
                    mDisableValue.animate().translationY(-50f).setDuration(400)
                    mDisableValue.animateViewToFadeIn(400).start()
                    mSpace.visible()
                }
            }

            // Only the string "1" counts. Any other value, null included, hides the notice. The
            // top padding of the button bar drops from 40dp to 20dp while the notice is shown, and
            // the bottom padding stays at 23dp.
            if (data.expectedRepaymentSwitch.equals("1")) {
                mAboutToExpireText.visible()
                // This also shows the spacer when the disabled branch above has already shown it,
                // and it never hides the spacer.
                mSpace.visible()
                mAboutToExpireText.animate().translationY(-50f).setDuration(400)
                mAboutToExpireText.animateViewToFadeIn(400).start()
                mAboutToExpireText.text = StaticDataManager.getStaticText(2241)
                mButtonsView.setPadding(0, dpToPx(20), 0, dpToPx(23))
            } else {
                mAboutToExpireText.gone()

                mButtonsView.setPadding(
                    0,
                    dpToPx(40),
                    0,
                    dpToPx(23)
                )
            }

            // A tap anywhere on the card reports INFO_CLICK, throttled like the status link and
            // held until the next bind or ON_DESTROY.
            mInfoClickDisposable?.let { mCompositeDisposable.remove(it) }
            // The whole card is the click target here, separate from the buttons inside it, which
            // report RIGHT_CLICK and LEFT_CLICK.
            mCompositeDisposable.add(RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { deposit?.invoke(data, ClickFlow.INFO_CLICK) }
                .also { mInfoClickDisposable = it })

        }
    }
}
