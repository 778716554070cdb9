/*
 * Shows deposit rows in a RecyclerView, choosing one of several row layouts for each item and
 * binding it with a matching view holder. getItemViewType reads the flags and stringType of each
 * ItemDepositWorld, and getLayoutId and getViewHolder turn that type into a layout and a holder.
 * Both deposit-card holders hand their views to the shared dataBind method. Taps on rows, bottom
 * buttons and status links all go through the one click callback, with a ClickFlow value naming
 * the control that fired. The adapter observes the given lifecycle, so ON_DESTROY nulls the
 * callback and disposes every Rx click subscription held in its CompositeDisposable.
 */
package com.branotec.bl.features.worlds.depositsWorld.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.depositsWorld.ItemDepositWorld
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.animateViewToFadeIn
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.fixEllipsizeDotsToTheLeft
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar
import com.branotec.utils.widgets.view.AccessibilityBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The lifecycle is also handed to nested adapters and button bars, so they all tear down on the
 * same ON_DESTROY. The click lambda receives the bound item, the position captured at bind time
 * and the ClickFlow of the control.
 */
class DepositWorldAdapter(
    val lifecycle: Lifecycle,
    click: ((data: ItemDepositWorld, position: Int, clickFlow: ClickFlow) -> Unit)?
) : BaseRecyclerAdapter<ItemDepositWorld, BaseRecyclerAdapter.BaseViewHolder<ItemDepositWorld>, DepositWorldAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Only onActivityDestroy changes this, setting it to null. Every handler reads it with click?
     * at tap time, so a tap after destroy does nothing.
     */
    var click: ((data: ItemDepositWorld, position: Int, clickFlow: ClickFlow) -> Unit)? = click
        private set

    /**
     * Holds every row and status-link click subscription so that one clear() on destroy disposes
     * them all. clear() leaves the composite usable for later adds.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Keyed by the row's root view. When a recycled view is bound again, its earlier subscription
     * can be found and removed before a new one is added, so one row never fires click twice.
     */
    private val mItemClickDisposables = HashMap<View, Disposable>()

    /**
     * View-type ids for getItemViewType. They need to be distinct, but their order carries no
     * meaning. Id 5 has no branch of its own in getLayoutId or getViewHolder.
     */
    companion object {
        private const val ITEM_DEPOSIT_WORLD_TITLE = 1
        private const val ITEM_DEPOSIT_WORLD_DATA_LIVE = 2
        private const val ITEM_DEPOSIT_WORLD_DATA_SAVINGS = 3
        private const val ITEM_DEPOSIT_WORLD_RELATED_TITLE = 4
        private const val ITEM_DEPOSIT_WORLD_SHIMMER = 7
        private const val ITEM_DEPOSIT_WORLD_ERROR = 8
        private const val ITEM_DEPOSIT_WORLD_DATA_NO_SHADOW_SAVINGS = 5
        private const val ITEM_DEPOSIT_WORLD_STATUS_TITLE = 10
    }

    /**
     * Registering here is what makes onActivityDestroy run on ON_DESTROY. Nested adapters built in
     * DepositWorldRelatedSavingsViewHolder register themselves through this same block.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Each id maps to exactly one layout. The ids are only produced by getItemViewType, and the
     * mapping must stay in step with getViewHolder.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            ITEM_DEPOSIT_WORLD_TITLE -> R.layout.item_deposit_world_title
            ITEM_DEPOSIT_WORLD_STATUS_TITLE -> R.layout.item_deposit_world_status_title
            ITEM_DEPOSIT_WORLD_DATA_LIVE -> R.layout.item_deposit_world_with_shadow
            ITEM_DEPOSIT_WORLD_DATA_SAVINGS -> R.layout.item_deposit_world
            ITEM_DEPOSIT_WORLD_SHIMMER -> R.layout.item_deposit_world_title_shimmering
            ITEM_DEPOSIT_WORLD_ERROR -> R.layout.item_deposit_world_error
            ITEM_DEPOSIT_WORLD_RELATED_TITLE -> R.layout.item_related_savings_title

            else -> {
                // Reached by ITEM_DEPOSIT_WORLD_DATA_NO_SHADOW_SAVINGS (5), the only id produced
                // by getItemViewType without a branch above. That type therefore gets the nested
                // recycler layout, which matches the DepositWorldRelatedSavingsViewHolder picked
                // by getViewHolder's else branch.
                R.layout.item_related_savings_recycler_view
            }
        }

    }

    /**
     * The holder has to match the layout from getLayoutId for the same viewType, because each
     * holder calls findViewById with ids from that layout. For example, type 2 pairs the shadow
     * layout with DepositWorldDataViewHolder, which looks up its views inside
     * item_deposit_world_view.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<ItemDepositWorld> {
        return when (viewType) {
            ITEM_DEPOSIT_WORLD_TITLE -> DepositWorldTitleViewHolder(view)
            ITEM_DEPOSIT_WORLD_STATUS_TITLE -> DepositWorldStatusTitleViewHolder(view)
            ITEM_DEPOSIT_WORLD_SHIMMER -> DepositWorldItemShimmerViewHolder(view)
            ITEM_DEPOSIT_WORLD_DATA_LIVE -> DepositWorldDataViewHolder(view)
            ITEM_DEPOSIT_WORLD_DATA_SAVINGS -> DepositWorldDataNoShadowSavingsViewHolder(
                view
            )
            ITEM_DEPOSIT_WORLD_RELATED_TITLE -> DepositWorldRelatedSavingsTitleViewHolder(view)
            ITEM_DEPOSIT_WORLD_ERROR -> DepositWorldErrorViewHolder(view)
            else -> {
                DepositWorldRelatedSavingsViewHolder(view)
            }
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<ItemDepositWorld> =
        getViewHolder(view, viewType)

    /**
     * Checks run from top to bottom, and the first match wins. An item with isLoaded true is
     * always a title row, whatever its stringType. isDivider is checked before the related types.
     * Any stringType not listed, such as "dailyInterestDeposit", falls through to
     * ITEM_DEPOSIT_WORLD_DATA_LIVE.
     */
    override fun getItemViewType(position: Int) = when {
        mItems[position].isLoaded -> ITEM_DEPOSIT_WORLD_TITLE
        mItems[position].stringType == "shimmer" -> ITEM_DEPOSIT_WORLD_SHIMMER
        mItems[position].isDivider -> ITEM_DEPOSIT_WORLD_ERROR
        mItems[position].stringType == "related_title" -> ITEM_DEPOSIT_WORLD_RELATED_TITLE
        // This type (5) is the one that shows a nested list of subItems through the recycler
        // layout. "related_item" rows inside that list become type 3 cards.
        mItems[position].stringType == "relatedAccountSavingDeposit" -> ITEM_DEPOSIT_WORLD_DATA_NO_SHADOW_SAVINGS
        mItems[position].stringType == "related_item" -> ITEM_DEPOSIT_WORLD_DATA_SAVINGS
        mItems[position].stringType == "depositStatus" || mItems[position].stringType == "shimmerDepositStatus" ->  ITEM_DEPOSIT_WORLD_STATUS_TITLE
        else -> ITEM_DEPOSIT_WORLD_DATA_LIVE
    }


    /**
     * Used by BaseRecyclerAdapter to diff item lists. Item identity depends only on viewPosition,
     * as TermDiff defines.
     */
    override fun getDiffUtilCallback() = TermDiff()

    /**
     * Runs through the lifecycle observer and also directly from
     * DepositWorldRelatedSavingsViewHolder when a nested adapter is replaced. Nulling click makes
     * any throttled or queued tap that arrives later a no-op.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        click = null
        mCompositeDisposable.clear()
    }

    /**
     * Two items count as the same item when their viewPosition values are equal, even if title,
     * amounts or type differ. Any content comparison is left to BaseDiffUtil.
     */
    class TermDiff : BaseDiffUtil<ItemDepositWorld>() {
        override fun itemsSame(
            oldItem: ItemDepositWorld,
            newItem: ItemDepositWorld
        ): Boolean {
            return oldItem.viewPosition == newItem.viewPosition
        }
    }


    /**
     * Holder for type 2, the card with a shadow. It keeps references to the card's views and
     * passes all of them to dataBind along with itemView and position.
     */
    inner class DepositWorldDataViewHolder(itemsView: View) :
        BaseViewHolder<ItemDepositWorld>(itemsView) {
        /**
         * Most child views are looked up inside this container. The subtitle, purpose and
         * no-target subtitle views are looked up from the root itemsView.
         */
        private val mContainer: View = itemsView.findViewById(R.id.item_deposit_world_view)

        private val mLien: AppCompatTextView = mContainer.findViewById(R.id.deposit_world_item_lien)
        private val mTitle: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_title)
        private val mSubTitle: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_sub_title)
        private val mTopButton: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_info)
        private val mDateTitle: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_date_title)
        private val mDateValue: AppCompatTextView =
            mContainer.findViewById(
                R.id.deposit_world_item_date_value
            )
        private val mAmountSaveNoTarget: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_amount_save_no_target)
        private val mAmountSaveNoTargetSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_save_no_target_subtitle)
        private val mAmountSave: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_amount_save)
        private val mAmountTarget: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_amount_target)
        private val mProgressBar: HorizontalProgressBar =
            mContainer.findViewById(R.id.deposit_world_item_progress)

        private val mAmountSaveSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_save_subtitle)
        private val mAmountSaveSubtitleLeft: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_save_subtitle_left)
        private val mAmountTargetSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_target_subtitle)

        private val mPurpose: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_purpose)

        private val mCompletedPercent: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_completed_percent)
        private val mButtonsView: AccessibilityBarView =
            mContainer.findViewById(R.id.deposit_world_item_bottom_view)
        private val mSeparator: View =
            mContainer.findViewById(R.id.deposit_world_item_separator)
        private val mBg: View =
            mContainer.findViewById(R.id.deposit_world_item_bg)
        private val mTopSeparator: View =
            mContainer.findViewById(R.id.deposit_world_item_top_separator)
        private val mAboutToExpireText: AppCompatTextView =
            mContainer.findViewById(R.id.deposit_world_item_about_to_expire_text)

        /**
         * The argument order has to match dataBind's parameter list exactly, because many of the
         * parameters share the AppCompatTextView type and a swapped pair would still compile.
         */
        override fun bind(data: ItemDepositWorld, position: Int) {
            dataBind(
                itemView, data, mTitle, mSubTitle, mTopButton, mDateTitle,
                mDateValue, mAmountSaveNoTarget, mAmountSaveNoTargetSubtitle, mAmountSave, mAmountTarget, mProgressBar, mCompletedPercent,
                mButtonsView, mSeparator, mBg, mTopSeparator, mAboutToExpireText,mLien,
                mAmountSaveSubtitle, mAmountTargetSubtitle, mPurpose, mAmountSaveSubtitleLeft, position
            )
        }

    }

    /**
     * Shared by DepositWorldDataViewHolder and DepositWorldDataNoShadowSavingsViewHolder, whose
     * layouts use the same view ids. Holders are recycled, so every branch below sets both text
     * and visibility, or hides the view, rather than relying on the state left by a previous item.
     */
    fun dataBind(
        itemView: View,
        data: ItemDepositWorld,
        mTitle: AppCompatTextView,
        mSubTitle: AppCompatTextView,
        mTopButton: AppCompatTextView,
        mDateTitle: AppCompatTextView,
        mDateValue: AppCompatTextView,
        mAmountSaveNoTarget: AppCompatTextView,
        mAmountSaveNoTargetSubtitle: AppCompatTextView,
        mAmountSave: AppCompatTextView,
        mAmountTarget: AppCompatTextView,
        mProgressBar: HorizontalProgressBar,
        mCompletedPercent: AppCompatTextView,
        mButtonsView: AccessibilityBarView,
        mSeparator: View,
        mBg: View,
        mTopSeparator: View,
        mAboutToExpireText: AppCompatTextView,
        mLien: AppCompatTextView,
        mAmountSaveSubtitle: AppCompatTextView,
        mAmountTargetSubtitle: AppCompatTextView,
        mPurpose: AppCompatTextView,
        mAmountSaveSubtitleLeft: AppCompatTextView,
        position: Int
    ) {
        // Sets the text first and then calls fixEllipsizeDotsToTheLeft, so the helper acts on the
        // new title.
        mTitle.text = data.title
        mTitle.fixEllipsizeDotsToTheLeft()

        // A null, empty or whitespace-only subtitle hides the view entirely instead of leaving a
        // blank line.
        if (data.subTitle.isNullOrBlank()) gone(mSubTitle)
        else {
            visible(mSubTitle)
            mSubTitle.text = data.subTitle
        }

        // With no subtitle, a screen reader hears just the title. Otherwise it hears the
        // accessibility_deposit_name string, the subtitle and the title, and a null title becomes
        // "".
        mTitle.contentDescription = if (data.subTitle.isNullOrBlank()) data.title else {
            "${mAmountTarget.context.getString(R.string.accessibility_deposit_name)}${data.subTitle ?: ""} ${data.title ?: ""}"
        }

        mTopButton.text = data.quantity

        // The spoken label joins the quantity, a fixed character, the subtitle and the title. A
        // null subtitle or title is replaced by "", but a null quantity is spoken as the word
        // null.
        mTopButton.contentDescription =
            "${data.quantity} ${"\u05D1"} ${data.subTitle ?: ""} ${data.title ?: ""}"
        mDateTitle.text = data.invest
        // Read as one phrase, so the date is spoken together with its heading instead of as a
        // separate element.
        mDateTitle.contentDescription = "${data.invest} ${data.date}"
        mDateValue.text = data.date

        // A null or blank caseNumber hides the purpose line. Any other value reaches the second
        // branch and is shown.
        when {
            data.caseNumber.isNullOrBlank() -> {
                gone(mPurpose)
            }
            data.caseNumber != null -> {
                mPurpose.text = data.caseNumber
                visible(mPurpose)
            }
        }
        // Only null hides the lien line. An empty lienDescription still leaves the view visible,
        // with no text.
        if (data.lienDescription == null ){
            gone(mLien)
        } else {
            visible(mLien)
            mLien.text = data.lienDescription
        }


        // Yield deposits show the saved and target amounts side by side with a progress bar. All
        // other deposits show one amount without a target. Each branch hides the views that belong
        // to the other layout.
        if (data.isYield) {

            mAmountSave.formatToSmallSymbol(
                mAmountSave.context.getString(R.string.nis_symbol),
                data.revaluedAmount,
                0.8f
            )
            // typeNumber serves as the target amount here and as the progress bar maximum further
            // down.
            mAmountTarget.formatToSmallSymbol(mAmountSave.context.getString(R.string.nis_symbol), data.typeNumber, 0.8f)
            mAmountSaveSubtitle.text = StaticDataManager.getStaticText(7109)
            // The left subtitle depends on stringType. "dailyInterestDeposit" and
            // "israeliCurrencyDeposit" get text 7115, and every other type gets 7462.
            if (data.stringType == "dailyInterestDeposit" || data.stringType == "israeliCurrencyDeposit") {
                mAmountSaveSubtitleLeft.text = StaticDataManager.getStaticText(7115)
            } else {
                mAmountSaveSubtitleLeft.text = StaticDataManager.getStaticText(7462)
            }
            mAmountTargetSubtitle.text =  StaticDataManager.getStaticText(7110)

            visible(mAmountSaveSubtitleLeft)
            visible(mAmountSaveSubtitle)
            visible(mAmountTargetSubtitle)
            visible(mAmountSave)
            visible(mAmountTarget)

            // This reads mAmountSave.text and mAmountTarget.text, so it has to come after both
            // formatToSmallSymbol calls. Otherwise it would speak the previous item's amounts.
            mAmountTarget.contentDescription = " ${mAmountTarget.context.getString(R.string.accessibility_got_save)} ${mAmountSave.text} ${mAmountTarget.context.getString(R.string.accessibility_got_from)} ${mAmountTarget.text}"
            // Clears the description of the hidden no-target amount so a recycled view does not
            // keep spoken text from a non-yield item.
            mAmountSaveNoTarget.contentDescription = ""
            visible(mProgressBar)

            // The inner bar's direction is set before startAnim, so the fill animates right to
            // left.
            mProgressBar.mProgressBar.layoutDirection = View.LAYOUT_DIRECTION_RTL
            // The first argument is the saved amount and the second is the target. A null in
            // either one becomes 0f, so a missing target animates against zero.
            mProgressBar.startAnim(data.revaluedAmount?.toFloat() ?: 0f, data.typeNumber?.toFloat() ?: 0f)
            gone(mAmountSaveNoTarget)
            gone(mAmountSaveNoTargetSubtitle)

        } else {
            // Uses the same stringType split as the yield branch. The two named deposit types get
            // text 2686 and all others get 7463. The spoken description below always uses 2686,
            // whatever the type.
            if (data.stringType == "dailyInterestDeposit" || data.stringType == "israeliCurrencyDeposit") {
                mAmountSaveNoTargetSubtitle.text =  StaticDataManager.getStaticText(2686)
            } else {
                mAmountSaveNoTargetSubtitle.text =  StaticDataManager.getStaticText(7463)
            }

            // The amount must parse as a number or toDouble throws. A value with a fraction keeps
            // two decimals, for example "1234.5" shows as "1,234.50", and a whole value drops
            // them, so "1200" shows as "1,200". A negative fraction also keeps two decimals.
            // Locale.US fixes the comma grouping and dot decimal
            // whatever the device locale is.
            data.amount?.let { amountSaveNoTarget ->
                amountSaveNoTarget.toDouble().let {
                    when {
                        it % 1 != 0.0 -> {
                            mAmountSaveNoTarget.formatPrefixAndDecimalPoint(mAmountSaveNoTarget.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,.2f", amountSaveNoTarget.toDouble()),0.6f)
                        }
                        else -> {
                            mAmountSaveNoTarget.formatPrefixAndDecimalPoint(mAmountSaveNoTarget.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,.0f", amountSaveNoTarget.toDouble()),0.6f)
                        }
                    }
                }
            }
            // Built after the amount has been formatted, so it reads the new text. When
            // data.amount is null, the text is not set above, and the description reads whatever
            // the view already holds.
            mAmountSaveNoTarget.contentDescription = "${ StaticDataManager.getStaticText(2686) } ${mAmountSaveNoTarget.text}"
            mAmountTarget.contentDescription = ""
            visible(mAmountSaveNoTarget)
            visible(mAmountSaveNoTargetSubtitle)
            gone(mAmountSave)
            gone(mAmountTarget)
            gone(mAmountSaveSubtitleLeft)
            gone(mAmountSaveSubtitle)
            gone(mAmountTargetSubtitle)
            gone(mProgressBar)
        }

        when {
            // Exactly one of the two separators is visible. With isShowSeparatorLine false, the
            // top separator is shown and the lower one is hidden, and true gives the reverse.
            !data.isShowSeparatorLine -> {
                gone(mSeparator)
                visible(mTopSeparator)
            }
            else -> {
                visible(mSeparator)
                gone(mTopSeparator)
            }

        }
        // Collects notice lines. With expectedRepaymentSwitch "1", a "dailyInterestDeposit" gets
        // text 2240 and an "israeliCurrencyDeposit" gets 2241. A null switch fails equals("1") and
        // adds nothing.
        var aboutToExpireText = ""
        if (data.expectedRepaymentSwitch.equals("1")) {
            if (data.stringType == "dailyInterestDeposit") {
                aboutToExpireText =
                    aboutToExpireText + StaticDataManager.getStaticText(2240)
            }
            if (data.stringType == "israeliCurrencyDeposit") {
                aboutToExpireText =
                    aboutToExpireText + StaticDataManager.getStaticText(2241)
            }
        }

        // Clickable cards show the bottom button bar. The withdraw button is always on the right,
        // and a left add-deposit button appears only when addDepositText is not null.
        if (data.isClickable) {
            gone(mBg)
            visible(mButtonsView)
            // The bar observes the same lifecycle, so it gets the adapter's ON_DESTROY along with
            // everything else.
            lifecycle.addObserver(mButtonsView)
            val rightConfig: BottomButtonConfig = BottomButtonConfig.Builder()
                .setText(data.withdrawDepositText ?: "")
                .setContentDescription(data.withdrawDepositTitle)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
            mButtonsView.setCustomDuration(3000)
            mButtonsView.setSingleButtonOnSide()
            // A null addDepositText gives BottomConfig(null, rightConfig), so there is only the
            // right button. Any other value, including an empty string, builds a left button with
            // the same style, size and action, differing only in text and description.
            when (data.addDepositText) {
                null -> {
                    val bottomItem = BottomConfig(null, rightConfig)
                    mButtonsView.setBottomConfig(bottomItem)
                }
                else -> {
                    val leftConfig: BottomButtonConfig = BottomButtonConfig.Builder()
                        .setText(data.addDepositText ?: "")
                        .setContentDescription(data.addDepositTitle)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setStyle(R.style.FlowPreviousEnabledButton)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build()
                    val bottomItem = BottomConfig(leftConfig, rightConfig)
                    mButtonsView.setBottomConfig(bottomItem)
                }
            }
            // Both handlers capture this bind's data and position and read click only when tapped,
            // so a tap after destroy does nothing.
            mButtonsView.mLeftClicked = {
                click?.invoke(data, position, ClickFlow.LEFT_CLICK)
            }
            mButtonsView.mRightClicked = {
                click?.invoke(data, position, ClickFlow.RIGHT_CLICK)
            }
        } else {
            // Non-clickable cards hide both the button bar and mBg. Text 6905 is then added to the
            // notice, on a new line if it already has text.
            gone(mBg)
            gone(mButtonsView)
            // Worked cases: switch "0" gives just text 6905, and switch "1" on an
            // "israeliCurrencyDeposit" gives 2241, a newline, then 6905.
            aboutToExpireText = if(aboutToExpireText == ""){
                aboutToExpireText  + StaticDataManager.getStaticText(6905)
            } else {
                "${aboutToExpireText}\n${StaticDataManager.getStaticText(6905)}"
            }
        }
        // The notice appears only for the two named deposit types. For any other stringType, the
        // 6905 text built above stays hidden even on a non-clickable card.
        if (aboutToExpireText != "" && (data.stringType == "dailyInterestDeposit" || data.stringType == "israeliCurrencyDeposit")) {
            mAboutToExpireText.text = aboutToExpireText
            visible(mAboutToExpireText)
            // Setting duration on the ViewPropertyAnimator starts a 400 ms slide up of 50 pixels,
            // which runs alongside the 400 ms fade-in started on the next line.
            mAboutToExpireText.animate().translationY(-50f).duration = 400
            mAboutToExpireText.animateViewToFadeIn(400).start()
            // Top padding shrinks to 20dp when the notice is visible and returns to 50dp
            // otherwise. The bottom padding stays at 20dp in both cases.
            mButtonsView.setPadding(0, dpToPx(20), 0, dpToPx(20))


        } else {
            gone(mAboutToExpireText)
            mButtonsView.setPadding(0, dpToPx(50), 0, dpToPx(20))
        }


        // throttleFirst lets the first tap through and ignores further taps for BUTTON_DURATION
        // ms. Each bind replaces the row's previous subscription in the composite, which is
        // cleared on destroy.
        mItemClickDisposables.remove(itemView)?.let { mCompositeDisposable.remove(it) }
        // The position passed to click is the bind-time argument. If rows shift without this view
        // being bound again, taps still report the old index.
        RxView.clicks(itemView)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe { click?.invoke(data, position, ClickFlow.ITEM_CLICK) }
            .let { mItemClickDisposables[itemView] = it; mCompositeDisposable.add(it) }

    }

    /**
     * Holder for type 3 ("related_item"), using the layout without a shadow. Unlike the shadow
     * card, it looks up every view from the root, then hands them all to the same dataBind.
     */
    inner class DepositWorldDataNoShadowSavingsViewHolder(itemsView: View) :
        BaseViewHolder<ItemDepositWorld>(itemsView) {

        private val mTitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_title)
        private val mSubTitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_sub_title)
        private val mTopButton: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_info)
        private val mDateTitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_date_title)
        private val mDateValue: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_date_value)
        private val mAmountSaveNoTarget: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_save_no_target)
        private val mAmountSaveNoTargetSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_save_no_target_subtitle)
        private val mAmountSave: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_save)
        private val mAmountTarget: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_target)
        private val mAmountSaveSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_save_subtitle)
        private val mAmountSaveSubtitleLeft: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_save_subtitle_left)
        private val mAmountTargetSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_target_subtitle)

        private val mPurpose: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_amount_purpose)
        private val mProgressBar: HorizontalProgressBar =
            itemsView.findViewById(R.id.deposit_world_item_progress)
        private val mCompletedPercent: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_completed_percent)
        private val mButtonsView: AccessibilityBarView =
            itemsView.findViewById(R.id.deposit_world_item_bottom_view)
        private val mSeparator: View = itemsView.findViewById(R.id.deposit_world_item_separator)
        private val mBg: View = itemsView.findViewById(R.id.deposit_world_item_bg)
        private val mTopSeparator: View =
            itemsView.findViewById(R.id.deposit_world_item_top_separator)
        private val mAboutToExpireText: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_about_to_expire_text)
        private val mLien: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_item_lien)

        override fun bind(data: ItemDepositWorld, position: Int) {
            dataBind(
                itemView, data, mTitle, mSubTitle, mTopButton, mDateTitle,
                mDateValue, mAmountSaveNoTarget, mAmountSaveNoTargetSubtitle, mAmountSave, mAmountTarget, mProgressBar, mCompletedPercent,
                mButtonsView, mSeparator, mBg, mTopSeparator, mAboutToExpireText,mLien,
                mAmountSaveSubtitle, mAmountTargetSubtitle, mPurpose, mAmountSaveSubtitleLeft, position
            )
        }

    }


    /**
     * Header row for any item with isLoaded true. It shows the title and subtitle, accountName as
     * the small line under the amount, and translation as the amount.
     */
    inner class DepositWorldTitleViewHolder(val itemsView: View) :
        BaseViewHolder<ItemDepositWorld>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_title_name)
        private val mAmount: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_title_amount_value)
        private val mSubTitle: AppCompatTextView =
            itemsView.findViewById(R.id.item_deposit_title_sub)
        private val mSubAmount: AppCompatTextView =
            itemsView.findViewById(R.id.item_deposit_title_amount_sub)

        override fun bind(data: ItemDepositWorld, position: Int) {
            mTitle.text = data.title
            mSubTitle.text = data.subTitle
            mSubAmount.text = data.accountName

            // A null or empty translation makes the amount invisible rather than gone, so the
            // header keeps its height and alignment.
            if (data.translation.isNullOrEmpty()) {
                invisible(mAmount)
            } else {
                data.translation.let {
                    // The amount must parse as a number or toDouble throws. It uses the same
                    // two-decimal versus whole-number rule as the card amount, with the symbol
                    // scaled to 0.6f.
                    val amount = it.toDouble()
                    when {
                        amount % 1 != 0.0 -> {
                            mAmount.formatPrefixAndDecimalPoint(mAmount.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,.2f", amount),0.6f)
                        }
                        else -> {
                            mAmount.formatPrefixAndDecimalPoint(mAmount.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,.0f", amount),0.6f)
                        }
                    }
                }
                visible(mAmount)
            }
            // Built last, so it reads the amount text just formatted. Null title or subtitle
            // values are spoken as the word null.
            itemsView.contentDescription = "${data.title} ${mAmount.text} ${data.subTitle} "
        }

    }

    /**
     * Hosts a nested list of subItems inside a single row of type 5, using another
     * DepositWorldAdapter that feeds clicks back to this adapter's callback.
     */
    inner class DepositWorldRelatedSavingsViewHolder(itemsView: View) :
        BaseViewHolder<ItemDepositWorld>(itemsView) {

        private val mRecyclerView: RecyclerView =
            itemsView.findViewById(R.id.recycler_view_savings)
        private lateinit var mAdapter: DepositWorldAdapter

        override fun bind(data: ItemDepositWorld, position: Int) {
            // The nested adapter shares this lifecycle, so its own init registers it as an
            // observer and it is cleared on the same ON_DESTROY. A new adapter is built on every
            // bind and the previous one is released.
            if (::mAdapter.isInitialized) {
                // Removes the old nested adapter as an observer and runs its teardown, which
                // disposes its click subscriptions and drops its callback before it is replaced.
                lifecycle.removeObserver(mAdapter)
                mAdapter.onActivityDestroy()
            }
            // The lambda reads the outer click each time it fires, so once the outer adapter is
            // destroyed, forwarded taps also do nothing.
            mAdapter =
                DepositWorldAdapter(lifecycle) { item: ItemDepositWorld, pos: Int, clickFlow: ClickFlow ->

                    when (clickFlow) {
                        ClickFlow.LEFT_CLICK -> click?.invoke(item, pos, ClickFlow.LEFT_CLICK)
                        ClickFlow.RIGHT_CLICK -> click?.invoke(item, pos, ClickFlow.RIGHT_CLICK)
                        ClickFlow.ITEM_CLICK -> click?.invoke(item, pos, ClickFlow.ITEM_CLICK)
                        else -> Unit
                    }
                }
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
            // Nested scrolling is turned off, so the outer list does the scrolling and the inner
            // list lays out all its rows.
            mRecyclerView.isNestedScrollingEnabled = false
            mRecyclerView.adapter = mAdapter
            // When subItems is null, setItems is not called and the new nested adapter stays
            // empty.
            data.subItems?.let { mAdapter.setItems(it) }
        }
    }

    /**
     * Section heading above related savings. It only sets title and subtitle text and has no click
     * handling.
     */
    inner class DepositWorldRelatedSavingsTitleViewHolder(itemsView: View) :
        BaseViewHolder<ItemDepositWorld>(itemsView) {

        private val mTitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_savings_title)
        private val mSubTitle: AppCompatTextView =
            itemsView.findViewById(R.id.deposit_world_savings_sub_title)

        override fun bind(data: ItemDepositWorld, position: Int) {
            mTitle.text = data.title
            mSubTitle.text = data.subTitle
        }
    }

    /**
     * The shimmer layout is a static placeholder, so there is nothing to bind.
     */
    inner class DepositWorldItemShimmerViewHolder(itemsView: View) :
        BaseViewHolder<ItemDepositWorld>(itemsView) {

        override fun bind(data: ItemDepositWorld, position: Int) {}

    }

    /**
     * Used for items with isDivider true. The item's title is shown as the error line text.
     */
    inner class DepositWorldErrorViewHolder(itemsView: View) :
        BaseViewHolder<ItemDepositWorld>(itemsView) {

        private val mLineError: AppCompatTextView =
            itemsView.findViewById(R.id.deposits_world_line_error)

        override fun bind(data: ItemDepositWorld, position: Int) {
            mLineError.text = data.title
        }
    }

    /**
     * Status header, used for both "depositStatus" and "shimmerDepositStatus" items. Its button
     * reports INFO_CLICK with the bound item and position.
     */
    inner class DepositWorldStatusTitleViewHolder(itemsView: View) :
        BaseViewHolder<ItemDepositWorld>(itemsView) {
        private val mClick  : View = itemsView.findViewById(R.id.item_deposit_status_title_button)
        /**
         * The current button subscription for this holder. It is replaced on each bind, so a
         * recycled holder keeps only one live subscription.
         */
        private var mClickDisposable: Disposable? = null

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_status_title_name)
        private val mSubTitle: AppCompatTextView =
            itemsView.findViewById(R.id.item_deposit_status_subtitle)
        private val mLink: AppCompatTextView =
            itemsView.findViewById(R.id.item_deposit_status_link)

        override fun bind(data: ItemDepositWorld, position: Int) {
            mTitle.text = data.title
            mSubTitle.text = data.subTitle
            mLink.text = data.withdrawDepositText
            mClick.contentDescription = "${data.subTitle} ${data.withdrawDepositText}"
            // CompositeDisposable.remove also disposes the old subscription. Together with the
            // throttleFirst below, this lets each tap within BUTTON_DURATION ms fire the callback
            // at most once.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            RxView.clicks(mClick)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { click?.invoke(data,position,ClickFlow.INFO_CLICK) }
                .let { mClickDisposable = it; mCompositeDisposable.add(it) }
        }


    }
}
