/*
 * Binds a list of PeriDataItem rows into a RecyclerView. Rows flagged as header get a lobby header
 * layout, and all other rows get a savings card layout. The adapter turns each row's header flag
 * into a view type, maps that type to a layout and a holder, and each holder's bind fills texts,
 * visibility and buttons from the item and from StaticDataManager texts. Throttled Rx click
 * subscriptions from both holders are kept in one CompositeDisposable owned by the adapter. The
 * adapter observes the given Lifecycle from construction, and on ON_DESTROY it disposes those
 * subscriptions and drops the deposit and withdrawal callbacks.
 */
package com.branotec.bl.features.flows.peri.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.model.response.peri.PeriDataItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.animateViewToFadeIn
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.fixEllipsizeDotsToTheLeft
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar
import com.branotec.utils.widgets.view.AccessibilityBarView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Every call site invokes these nullable callbacks through ?.invoke, so passing null only makes
 * the matching click do nothing. The data callbacks receive the row that was bound, while
 * upperClick receives a ClickFlow value.
 */
class PeriIntroAdapter(
    lifecycle: Lifecycle,
    deposit: ((data: PeriDataItem) -> Unit)?,
    withdrawal: ((data: PeriDataItem) -> Unit)?,
    mOpenPopup: ((data: PeriDataItem) -> Unit)?,
    upperClick: ((data: ClickFlow) -> Unit)?
) : BaseRecyclerAdapter<PeriDataItem, BaseViewHolder<PeriDataItem>, PeriIntroAdapter.TermDiff>(),
    LifecycleObserver {
    /**
     * View type for card rows. It must differ from UPPER_TYPE, because getLayoutId and
     * getViewHolder treat any type other than UPPER_TYPE as a card.
     */
    private var DATA_TYPE = 0
    /**
     * Holder click lambdas read this property when a click happens, not when the row is bound.
     * Once onActivityDestroy sets it to null, lambdas that are already installed become no-ops
     * without a rebind.
     */
    var deposit: ((data: PeriDataItem) -> Unit)? = deposit
        private set
    var withdrawal: ((data: PeriDataItem) -> Unit)? = withdrawal
        private set
    /**
     * Called from the card's throttled show-button subscription with the row captured at bind
     * time.
     */
    var mOpenPopup: ((data: PeriDataItem) -> Unit)? = mOpenPopup
        private set
    var upperClick: ((data: ClickFlow) -> Unit)? = upperClick
        private set
    private val UPPER_TYPE = 1
    /**
     * Shared by every holder of this adapter. Each holder swaps its own entry on rebind, and the
     * whole set is cleared on ON_DESTROY.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * The argument is a view type, not a position. For example, a header row makes getItemViewType
     * return 1, so item_peri_lobby_upper is inflated.
     */
    override fun getLayoutId(i: Int): Int {
        return if (i == UPPER_TYPE) R.layout.item_peri_lobby_upper else R.layout.item_peri_lobby_card
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(
        view: View,
        i: Int
    ): BaseViewHolder<PeriDataItem> {
        return getViewHolder(view, i)
    }

    /**
     * Must stay paired with getLayoutId, since each holder looks up view ids from its own layout.
     */
    private fun getViewHolder(view: View, i: Int): BaseViewHolder<PeriDataItem> {
        return when (i) {
            UPPER_TYPE -> PeriUpperHolder(view)
            else -> PeriViewHolder(view)
        }
    }

    /**
     * Rows flagged header use the header holder. All other rows use the card holder.
     */
    override fun getItemViewType(i: Int): Int {
        return if (mItems[i].header) UPPER_TYPE else DATA_TYPE
    }

    /**
     * Registering here ties onActivityDestroy to the owner's ON_DESTROY event without any call
     * from the owner.
     */
    init {
        lifecycle.addObserver(this)
    }

    class TermDiff : BaseDiffUtil<PeriDataItem>() {

        /**
         * Two rows with the same partyTextId are treated as the same item by the diff, even if
         * their other fields changed.
         */
        override fun itemsSame(oldITem: PeriDataItem, newItem: PeriDataItem): Boolean {
            return oldITem.partyTextId == newItem.partyTextId
        }
    }

    /**
     * Card holder. Every view is looked up once at creation and then rewritten on each bind.
     */
    inner class PeriViewHolder(itemsView: View) :
        BaseViewHolder<PeriDataItem>(itemsView) {
        private val mNickname: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_nickname)
        private val mLien: AppCompatTextView = itemsView.findViewById(R.id.peri_lobby_card_lien)
        private val mShowPeriButton: View = itemsView.findViewById(R.id.peri_lobby_card_show_click)
        private val mEndDateText: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_end_date_text)
        private val mEndDate: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_end_date)
        private val mAmountSaveNoTarget: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_amount)
        private val mAmountSaveNoTargetSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_amount_text)
        private val mAboutToExpireText: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_about_to_expire_text)
        private val mPurpose: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_amount_purpose)
        private val mAmountSave: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_amount_save)
        private val mAmountTarget: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_amount_target)
        private val mProgressBar: HorizontalProgressBar =
            itemsView.findViewById(R.id.peri_lobby_card_progress)
        private val mAmountSaveSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_amount_save_subtitle)
        private val mAmountSaveSubtitleLeft: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_amount_save_subtitle_left)
        private val mAmountTargetSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.peri_lobby_card_amount_target_subtitle)
        private val mButtons: AccessibilityBarView =
            itemsView.findViewById(R.id.peri_lobby_card_buttons)
        private var mShowClickDisposable: Disposable? = null

        /**
         * Each branch sets both visibility and content for each view it touches, because a
         * recycled holder still shows the previous row's state.
         */
        override fun bind(data: PeriDataItem, i: Int) {
            if (data.productFreeText.isNullOrEmpty()) {
                mNickname.text = data.shortProductName
                mNickname.contentDescription = data.shortProductName
            } else {
                // Left-to-right isolate before the free text
                mNickname.text = "\u2066" + data.productFreeText
                mNickname.fixEllipsizeDotsToTheLeft(2)
                // The spoken name is the accessibility label, then the short name, a space, and
                // the free text. A null part becomes an empty string.
                mNickname.contentDescription =
                    mNickname.context.getString(R.string.accessibility_deposit_name) +
                            (data.shortProductName
                                ?: "") + " " + (data.productFreeText ?: "")
            }
            // Built from mNickname.text, so it must run after the nickname branch above has set
            // that text.
            mShowPeriButton.contentDescription =
                "${mNickname.context.getString(R.string.accessibility_to_show)} ${mNickname.text ?: ""} "
            // Only null hides the lien line. An empty description still shows the view, with no
            // text.
            if (data.lienDescription == null) {
                mLien.gone()
            } else {
                mLien.visible()
                mLien.text = data.lienDescription
            }
            mAmountSaveNoTarget.formatToSmallSymbol(
                mAmountSaveNoTarget.context.getString(R.string.nis_symbol),
                data.revaluedTotalAmount,
                0.6f
            )
            mAmountSaveNoTargetSubtitle.text =
                StaticDataManager.getStaticText(2686)
            // Reads mAmountSaveNoTarget.text after it has been formatted, so the spoken subtitle
            // includes the displayed amount.
            mAmountSaveNoTargetSubtitle.contentDescription =
                "${StaticDataManager.getStaticText(2686)} ${mAmountSaveNoTarget.text}"

            var purpose: String? = null
            val purposeCode = data.productPurposeCode
            val purposeDescription = data.hebrewPurposeDescription
            // A purpose is shown only when the code is non-zero and a description exists. For
            // example, code 0 leaves purpose null, and mPurpose is hidden further down.
            if (purposeCode != null && purposeCode.toInt() != 0 && purposeDescription != null) {
                purpose = StaticDataManager.getStaticText(7108).findAndReplace(purposeDescription)
            }

            mEndDateText.text =
                StaticDataManager.getStaticText(2684)

            // Starts as an empty string so that a failed or missing date conversion clears any end
            // date left over from a recycled row.
            var expiration = ""
            // Reformats a yyyyMMdd value into dd.MM.yy. A null paymentDate or a null conversion
            // result keeps the empty string.
            data.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy")?.let {
                expiration = it
            }
            mEndDate.text = expiration

            // A null or blank objectiveAmount counts as having no target, the same as 0.0F.
            val hasTarget = !data.objectiveAmount.isNullOrBlank() && data.objectiveAmount?.toFloat() != 0.0F


            // isNullOrBlank also hides a purpose whose replaced text is only whitespace.
            if (purpose.isNullOrBlank()) {
                mPurpose.gone()
            } else {
                mPurpose.text = purpose
                mPurpose.visible()
            }

            // Buttons
            var hasButtons = false
            // Buttons appear when either flag equals exactly 1. Null, 0 or any other value counts
            // as disabled.
            if (data.withdrawalEnablingIndication != null && data.withdrawalEnablingIndication == 1 ||
                data.additionEnablingIndication != null && data.additionEnablingIndication == 1) {
                hasButtons = true
            }
            var rightLabel: String? = null
            var rightContentDescription: String? = null
            // Each side gets a label only when its flag is 1. A side left with a null label
            // produces a null button config below.
            if (data.additionEnablingIndication == 1) {
                rightLabel = StaticDataManager.getStaticText(71)
                rightContentDescription =
                    "${StaticDataManager.getStaticText(6917)} ${mNickname.text}"
            }
            var leftLabel: String? = null
            var leftContentDescription: String? = null
            if (data.withdrawalEnablingIndication == 1) {
                leftLabel = StaticDataManager.getStaticText(72)
                leftContentDescription =
                    "${StaticDataManager.getStaticText(2259)} ${mNickname.text}"
            }

            // With a target, the card shows saved amount, target amount, three subtitles and a
            // progress bar, and hides the no-target pair. For example, objectiveAmount "1000" with
            // revaluedTotalAmount "500" takes this branch.
            if (hasTarget) {
                mAmountSave.formatToSmallSymbol(
                    mAmountSave.context.getString(R.string.nis_symbol),
                    data.revaluedTotalAmount,
                    0.8f
                )
                mAmountTarget.formatToSmallSymbol(
                    mAmountSave.context.getString(R.string.nis_symbol),
                    data.objectiveAmount,
                    0.8f
                )

                mAmountSaveSubtitle.text =
                    StaticDataManager.getStaticText(7109)
                mAmountSaveSubtitleLeft.text =
                    StaticDataManager.getStaticText(7115)
                mAmountTargetSubtitle.text =
                    StaticDataManager.getStaticText(7110)

                mAmountSaveSubtitleLeft.visible()
                mAmountSaveSubtitle.visible()
                mAmountTargetSubtitle.visible()
                mAmountSave.visible()
                mAmountTarget.visible()
                mProgressBar.visible()
                mProgressBar.mProgressBar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
                // Animates from saved toward target, using 0f for either value when it is null.
                // For example, 500 and 1000 give the bar a half-full ratio if the widget divides
                // them.
                mProgressBar.startAnim(
                    data.revaluedTotalAmount?.toFloat() ?: 0f,
                    data.objectiveAmount?.toFloat() ?: 0f
                )
                mAmountSaveNoTarget.gone()
                mAmountSaveNoTargetSubtitle.gone()
            } else {
                // Without a target, only the single amount and its subtitle stay visible, and
                // every target-related view is set gone.
                mAmountSaveNoTarget.formatToSmallSymbol(
                    mAmountSaveNoTarget.context.getString(R.string.nis_symbol),
                    data.revaluedTotalAmount,
                    0.6f
                )
                mAmountSaveNoTargetSubtitle.text =
                    StaticDataManager.getStaticText(2686)
                mAmountSaveNoTarget.visible()
                mAmountSaveNoTargetSubtitle.visible()
                mAmountSave.gone()
                mAmountTarget.gone()
                mAmountSaveSubtitleLeft.gone()
                mAmountSaveSubtitle.gone()
                mAmountTargetSubtitle.gone()
                mProgressBar.gone()
            }

            // Kotlin's equals on a nullable String returns false for null, so only the exact
            // string "1" shows the about-to-expire notice.
            if (data.expectedRepaymentSwitch.equals("1")) {
                mAboutToExpireText.visible()
                // ViewPropertyAnimator starts on its own on the next frame. This shifts the notice
                // up by 50 pixels over 400 ms while it fades in.
                mAboutToExpireText.animate().translationY(-50f).setDuration(400)
                mAboutToExpireText.animateViewToFadeIn(400).start()
                mAboutToExpireText.text =
                    StaticDataManager.getStaticText(2240)
                // The top padding is 20dp when the notice is shown and 50dp when it is hidden, so
                // the buttons sit differently depending on the notice.
                mButtons.setPadding(0, 20.dpToPx(), 0, 20.dpToPx())
            } else {
                mAboutToExpireText.gone()
                mButtons.setPadding(0, 50.dpToPx(), 0, 20.dpToPx())
            }

            // Each bind replaces this holder's throttled click subscription in the adapter-wide
            // composite. The remaining ones are disposed when the owner reaches ON_DESTROY.
            mShowClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION
            // milliseconds. The lambda captures this bind's data, which is why the previous
            // subscription is removed, and thereby disposed, before a new one is added.
            val showClickDisposable =
                RxView.clicks(mShowPeriButton).throttleFirst(
                    Constants.BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                    .subscribe { v: Any? -> mOpenPopup?.invoke(data) }
            mShowClickDisposable = showClickDisposable
            mCompositeDisposable.add(showClickDisposable)

            if (hasButtons) {
                // The bar is made visible again here because a recycled holder may have hidden it
                // in the else branch.
                mButtons.visible()
                mButtons.setCustomDuration(3000)
                mButtons.setSingleButtonOnSide()

                // Built only when withdrawal is enabled. A null config leaves that side of the bar
                // without a button.
                val left = if (leftLabel == null) null else
                    BottomButtonConfig.Builder()
                        .setText(leftLabel)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setContentDescription(leftContentDescription)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowPreviousEnabledButton)
                        .build()

                // Built only when addition is enabled, with the same size, action and style as the
                // left button.
                val right = if (rightLabel == null) null else
                    BottomButtonConfig.Builder()
                        .setText(rightLabel)
                        .setContentDescription(rightContentDescription)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowPreviousEnabledButton)
                        .build()

                // The right config is passed as the first argument and the left config as the
                // second.
                val buttonConfig = BottomConfig(right, left)
                mButtons.setBottomConfig(buttonConfig)
                // Resolves the adapter's deposit property when clicked, so it stops calling after
                // onActivityDestroy nulls it.
                mButtons.mLeftClicked = {
                    deposit?.invoke(data)
                }

                // Likewise resolves withdrawal at click time, with the row from this bind.
                mButtons.mRightClicked = {
                    withdrawal?.invoke(data)
                }
            } else {
                // Reached when neither indication equals 1, so no button row takes space on the
                // card.
                mButtons.gone()
            }
        }
    }

    /**
     * Header holder. The subtitle and Lottie fields are nullable, so a layout without those views
     * still binds.
     */
    inner class PeriUpperHolder(itemsView: View) :
        BaseViewHolder<PeriDataItem>(itemsView) {
        private val mLink: AppCompatTextView = itemsView.findViewById(R.id.peri_status_link)
        private var mSubTitle: AppCompatTextView? = itemsView.findViewById(R.id.peri_status_subtitle)
        private var mLinkView: View = itemsView.findViewById(R.id.peri_status_link_view)
        private var mLottie: LottieAnimationView? = itemsView.findViewById(R.id.depositLottie)
        private var mPeriIntroDepositBtnConfig: BottomConfig? = null
        private var mPeriIntroDepositListTitle: AppCompatTextView =
            itemsView.findViewById(R.id.periIntroDepositListTitle)
        private var mPeriIntroDepositBtn: BottomBarView = itemsView.findViewById(R.id.periIntroDepositBtn)
        private var mLinkDisposable: Disposable? = null

        @SuppressLint("CheckResult")
        public override fun bind(
            data: PeriDataItem,
            i: Int
        ) {
            // Both buttons are set invisible rather than gone, so they keep their space before the
            // new config is applied.
            mPeriIntroDepositBtn.getMLeftButton().visibility = View.INVISIBLE
            mPeriIntroDepositBtn.getMRightButton().visibility = View.INVISIBLE
            if (mLottie != null) {
                mLottie!!.playAnimation()
            }
            mPeriIntroDepositListTitle.text = StaticDataManager.getStaticText(2672)
            if (mSubTitle != null) {
                mSubTitle!!.text = StaticDataManager.getStaticText(2308)
            }

            mLink.text = StaticDataManager.getStaticText(2309)
            // The link's spoken description joins the subtitle text and the link text with a
            // space.
            mLinkView.contentDescription = StaticDataManager.getStaticText(2308) + " " + StaticDataManager.getStaticText(2309)
            // This subscription replaces the holder's previous one in mCompositeDisposable, so the
            // destroy callback disposes it.
            mLinkDisposable?.let { mCompositeDisposable.remove(it) }
            // Every link click maps to ClickFlow.OPEN_STATUS, throttled the same way as the card's
            // show button.
            val linkDisposable = RxView.clicks(mLinkView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { v: Any? ->
                    upperClick?.invoke(ClickFlow.OPEN_STATUS)
                }
            mLinkDisposable = linkDisposable
            mCompositeDisposable.add(linkDisposable)

            // Rebuilt on every bind as a single large button config, with no content description
            // set.
            mPeriIntroDepositBtnConfig =
                BottomConfig(
                    BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(2468))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(
                            BottomButtonConfig.BottomAction.NEXT
                        )
                        .build()
                )

            mPeriIntroDepositBtn.setBottomConfig(mPeriIntroDepositBtnConfig)
            // PeriDepositActivity.onScreen is read at click time, so the state when the button is
            // pressed decides whether NEW_PERI is sent.
            mPeriIntroDepositBtn.mLeftClicked = {
                if (!PeriDepositActivity.onScreen) { // Skips the click while the deposit screen is already open
                    upperClick?.invoke(ClickFlow.NEW_PERI)
                }
            }

            // The status link needs both data.moreItems and the isDepositStatusIndicationEnabled
            // key. Otherwise it is set gone, and its subscription stays in the composite.
            if (data.moreItems && StaticDataManager.getAndroidKey(
                    "isDepositStatusIndicationEnabled"
                )
            ) {
                mLinkView.visible()
            } else {
                mLinkView.gone()
            }
        }
    }

    /**
     * clear() disposes every held subscription and leaves the composite usable. The show-button
     * and link throttled clicks stop here, while the deposit and withdrawal lambdas become no-ops
     * because the two properties are nulled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        deposit = null
        withdrawal = null
    }

}
