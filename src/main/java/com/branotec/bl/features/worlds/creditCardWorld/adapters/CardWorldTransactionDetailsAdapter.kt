/*
 * Renders a credit-card transaction details list in a RecyclerView, turning each
 * CardWorldTransactionDetailsItem into one of several row types: limit progress, titles, loading
 * shimmers, transactions, month switcher, an error row or a card promotion with two buttons. The
 * item's dataType picks both the layout and the view holder, so getLayoutId and getViewHolder must
 * map the same numbers. Every inner holder shares the adapter's click callback and its
 * CompositeDisposable, and forwards taps as a ClickFlow value. The adapter observes the given
 * Lifecycle, and on ON_DESTROY it drops the callback and disposes every subscription the holders
 * created.
 */
package com.branotec.bl.features.worlds.creditCardWorld.adapters

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.model.CardWorldTransactionDetailsItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Holders are inner classes so they can reach click, lifecycle and mCompositeDisposable; the
 * adapter must outlive its holders' subscriptions until ON_DESTROY.
 */
class CardWorldTransactionDetailsAdapter(val lifecycle: Lifecycle,
                                         click: ((CardWorldTransactionDetailsItem?, ClickFlow) -> Unit)?) :
    BaseRecyclerAdapter<CardWorldTransactionDetailsItem, BaseRecyclerAdapter.BaseViewHolder<CardWorldTransactionDetailsItem>,
            CardWorldTransactionDetailsAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Holders read this when a tap arrives, not when they bind, so setting it to null on destroy
     * stops every pending subscription from forwarding taps.
     */
    var click: ((CardWorldTransactionDetailsItem?, ClickFlow) -> Unit)? = click
        private set

    /**
     * Holds every throttled click subscription made in bind. They live until a rebind of the same
     * holder replaces them or ON_DESTROY clears them.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Registering here is what makes onActivityDestroy run; without it the subscriptions stay
     * alive and keep the callback reachable after the screen is gone.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Types 2, 5 and any unknown value fall back to the limitation layout, which matches the else
     * branch of getViewHolder so the inflated views always fit the holder's findViewById calls.
     */
    override fun getLayoutId(viewType: Int) = when (viewType) {
        0 -> R.layout.item_card_world_transactions_limitation
        1 -> R.layout.item_profile_title
        3 -> R.layout.item_card_world_transaction_shimmer
        4 -> R.layout.item_card_world_transaction_not_direct
        6 -> R.layout.item_card_world_prev_month_error
        7 -> R.layout.item_credit_card_world_titles
        8 -> R.layout.item_credit_card_world_up_card
        else -> R.layout.item_card_world_transactions_limitation
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<CardWorldTransactionDetailsItem> =
        getViewHolder(view, viewType)

    /**
     * An item with no dataType is shown as a title row (type 1).
     */
    override fun getItemViewType(position: Int): Int {
        return mItems[position].dataType ?: 1
    }

    /**
     * Each number must stay paired with the layout in getLayoutId; a holder given the wrong layout
     * would fail when it looks up its views.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<CardWorldTransactionDetailsItem> =
        when (viewType) {
            0 -> CardWorldLimitationViewHolder(view)
            1 -> CardWorldTitleViewHolder(view)
            3 -> CardWorldShimmeringViewHolder(view)
            4 -> CardWorldTransactionNotDirectViewHolder(view)
            6 -> CardWorldErrorViewHolder(view)
            7 -> CardWorldTransactionChangeMonthViewHolder(view)
            8 -> CardWorldTransactionUpCardViewHolder(view)
            else -> CardWorldLimitationViewHolder(view)
        }

    /**
     * Nulling click first means a throttled tap that is still in flight finds no callback, and
     * clear() then disposes all subscriptions while leaving the composite reusable.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        click = null
        mCompositeDisposable.clear()
    }

    /**
     * Rows count as the same item when their pos values match, so pos must be unique within one
     * list for update animations to pair rows correctly.
     */
    class TermDiff : BaseDiffUtil<CardWorldTransactionDetailsItem>() {
        override fun itemsSame(oldItem: CardWorldTransactionDetailsItem, newItem: CardWorldTransactionDetailsItem): Boolean {
            return oldItem.pos == newItem.pos
        }
    }

    /**
     * Shows the card limit as formatted amounts plus a horizontal progress bar, or an exception
     * message in place of the amounts.
     */
    inner class CardWorldLimitationViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldTransactionDetailsItem>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.card_world_progress_title)
        private val mLimitText: AppCompatTextView = itemView.findViewById(R.id.card_world_amount_limit_text)
        private val mLeftAmount: AppCompatTextView = itemsView.findViewById(R.id.card_world_amount_limit)
        private val mHorizontalProgressBar: HorizontalProgressBar = itemsView.findViewById(R.id.card_world_item_progress)
        private val mUsedRightView: AppCompatTextView = itemsView.findViewById(R.id.card_world_amount_utilization)
        private val mUtilizationText: AppCompatTextView = itemsView.findViewById(R.id.card_world_amount_utilization_text)
        private val mException: AppCompatTextView = itemsView.findViewById(R.id.card_world_item_red_exception)
        private val mGroup: Group = itemsView.findViewById(R.id.limitation_group)

        override fun bind(data: CardWorldTransactionDetailsItem, position: Int) {
            // A spacer item only hides the limitation group and returns, so the texts and progress
            // from any earlier bind stay in the hidden views.
            if (data.cellSpace) {
                mGroup.gone()
                return
            }
            mGroup.visible()
            // Both label texts are reset on every bind because the exception branch below blanks
            // them, and a recycled holder would otherwise keep them empty.
            mLimitText.text = StaticDataManager.getStaticText(3047).findAndReplace("")
            mUtilizationText.text = StaticDataManager.getStaticText(
                3046
            ).findAndReplace("")

            mTitle.formatPrefixAndDecimalPoint(
                mTitle.context.getString(R.string.nis_symbol),
                data.title, .8f
            )
            mUsedRightView.formatCurrency(data.limitUtilization ?: "", .8f)
            mLeftAmount.formatCurrency(data.amountLeft ?: "", .8f)


            // Right-to-left direction makes the bar fill from the right edge.
            mHorizontalProgressBar.mProgressBar.layoutDirection = View.LAYOUT_DIRECTION_RTL
            // Without an exception the amount views are made visible again; with one, the amounts
            // and both labels are blanked and only the exception text is shown.
            if (data.exceptionAmount.isNullOrBlank()) {
                mException.text = ""
                mUsedRightView.visible()
                mLeftAmount.visible()
            } else {
                mUsedRightView.text = ""
                mLeftAmount.text = ""
                mUtilizationText.text = ""
                mLimitText.text = ""
                mException.text = data.exceptionAmount
            }

            // The progress drawable must be a LayerDrawable with at least two layers; its second
            // layer (index 1) is tinted blue normally and red when an exception amount exists.
            val drawable = mHorizontalProgressBar.mProgressBar.progressDrawable as LayerDrawable
            if (data.exceptionAmount.isNullOrBlank()) {
                drawable.getDrawable(1)
                    .setColorFilter(
                        ContextCompat.getColor(
                            mHorizontalProgressBar.context,
                            R.color.blue_marine
                        ), PorterDuff.Mode.SRC_IN
                    )
            } else
                drawable.getDrawable(1)
                    .setColorFilter(
                        ContextCompat.getColor(
                            mHorizontalProgressBar.context,
                            R.color.red_button_text
                        ), PorterDuff.Mode.SRC_IN
                    )

            // The flag lives on the data item, not the holder, so the 100 ms delayed animation
            // runs once per item and rebinding after a scroll sets the progress directly.
            if (!data.isAnimatProgressBarDone) {
                mHorizontalProgressBar.postDelayed({
                    data.isAnimatProgressBarDone = true
                    mHorizontalProgressBar.startAnim(
                        data.limitUtilization?.toFloat() ?: 0f,
                        data.limitAmount?.toFloat() ?: 0f
                    )
                }, 100)
            } else {
                // Progress is utilization as a percent of the limit, truncated to Int; for example
                // utilization 250 with limit 1000 gives 0.25 × 100 = 25.
                val percents = (data.limitUtilization?.toFloat()?: (0f)) / (data.limitAmount?.toFloat() ?: 0f) * 100
                mHorizontalProgressBar.mProgressBar.progress = (percents.toInt())
            }
        }
    }

    inner class CardWorldTransactionUpCardViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldTransactionDetailsItem>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_credit_card_up_card_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.item_credit_card_up_card_sub_title)
        private val mTitleAmount: AppCompatTextView = itemsView.findViewById(R.id.item_credit_card_up_card_title_amount)
        private val mSubTitleAmount: AppCompatTextView = itemsView.findViewById(R.id.item_credit_card_up_card_sub_title_amount)
        private val mBottomBarView: BottomBarView = itemsView.findViewById(R.id.item_credit_card_up_card_bottom_view)


        /**
         * Shows a card offer with title, subtitle, limit amount and optional amount, plus a
         * two-button bar where both buttons report INFO_CLICK.
         */
        override fun bind(data: CardWorldTransactionDetailsItem, position: Int) {
            mTitle.text = data.title
            mSubTitle.text = data.subTitle
            mSubTitleAmount.formatCurrency(data.limitAmount ?: "", .7f)
            // Cleared first so a recycled holder never keeps the previous item's amount when this
            // item's amount is null.
            mTitleAmount.text = ""
            data.amount?.let {
                mTitleAmount.formatCurrency(it, .7f)
            }
            // Binding runs once per bind, and the bar view is attached to the adapter's lifecycle
            // each time.
            lifecycle.addObserver(mBottomBarView)
            // The texts come from StaticDataManager by id; the two configs differ only in their
            // text.
            val leftBottomButton = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1111))
                .setStyle(R.style.FlowPreviousEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

            val rightBottomButton = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1110))
                .setStyle(R.style.FlowPreviousEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

            val bottomConfig =
                BottomConfig(leftBottomButton, rightBottomButton)

            mBottomBarView.setBottomConfig(bottomConfig)
            mBottomBarView.cancelEnterAnimation()
            // The lambdas capture this bind's data, so a rebind replaces them and taps always
            // report the item currently shown.
            mBottomBarView.mLeftClicked = {
                click?.invoke(data, ClickFlow.INFO_CLICK)
            }
            mBottomBarView.mRightClicked = {
                click?.invoke(data, ClickFlow.INFO_CLICK)
            }
        }
    }

    /**
     * Shows the month selector row, either as two shimmering placeholders or as a title with an
     * optional tappable subtitle and icon.
     */
    inner class CardWorldTransactionChangeMonthViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldTransactionDetailsItem>(itemsView) {

        private val mMonthContainer: ConstraintLayout = itemsView.findViewById(R.id.card_world_change_month_container)
        private val mMonthTitle: AppCompatTextView = itemsView.findViewById(R.id.card_world_change_month_title)
        private val mMonthSubTitle: AppCompatTextView = itemsView.findViewById(R.id.card_world_change_month_sub_title)
        private val mMonthIcon: AppCompatImageView = itemsView.findViewById(R.id.card_world_change_month_button)
        private val mMonthTitleShimmer: ShimmerTextView = itemsView.findViewById(R.id.card_world_change_month_title_shimmer)
        private val mMonthSubTitleShimmer: ShimmerTextView = itemsView.findViewById(R.id.card_world_change_month_sub_title_shimmer)


        override fun bind(data: CardWorldTransactionDetailsItem, position: Int) {
            mMonthContainer.visible()
            // Real views are made invisible rather than gone so the row keeps its size while the
            // shimmers play.
            if (data.shimmerTitle) {
                mMonthTitle.invisible()
                mMonthSubTitle.invisible()
                mMonthIcon.invisible()

                mMonthTitleShimmer.visible()
                mMonthSubTitleShimmer.visible()

                mMonthSubTitleShimmer.startShimmering()
                mMonthTitleShimmer.startShimmering()
            } else {
                mMonthTitle.text = data.title
                if (data.subTitle != null) {
                    mMonthSubTitle.text = data.subTitle

                        // Taps on the subtitle are throttled by Constants.BUTTON_DURATION
                        // milliseconds, so a burst of taps inside that window reaches the callback
                        // once.
                        mCompositeDisposable.add(
                            RxView.clicks(mMonthSubTitle)
                                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                                .subscribe {
                                    click?.invoke(data,ClickFlow.INFO_CLICK)
                                })

                    mMonthSubTitle.visible()
                    mMonthIcon.visible()
                } else {
                    // Without a subtitle, the subtitle and icon stay invisible but keep their
                    // space.
                    mMonthSubTitle.invisible()
                    mMonthIcon.invisible()
                }
                mMonthTitle.visible()
                mMonthSubTitleShimmer.stopShimmering()
                mMonthTitleShimmer.stopShimmering()
                mMonthSubTitleShimmer.gone()
                mMonthTitleShimmer.gone()
            }
        }
    }


    /**
     * Shows a single transaction with date, month, description, amount, optional payments and
     * separator, or an empty spacer when the item is a cell space.
     */
    inner class CardWorldTransactionNotDirectViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldTransactionDetailsItem>(itemsView) {

        private val mDateNumber: AppCompatTextView = itemsView.findViewById(R.id.card_world_transaction_item_date)
        private val mMonthName: AppCompatTextView = itemsView.findViewById(R.id.card_world_transaction_item_month)
        private val mExplanationTitle: AppCompatTextView = itemsView.findViewById(R.id.card_world_transaction_item_explanation)
        private val mSum: AppCompatTextView = itemsView.findViewById(R.id.card_world_transaction_item_sum)
        private val mPayments: AppCompatTextView = itemsView.findViewById(R.id.card_world_transaction_item_payments)
        private val mBorder: View = itemsView.findViewById(R.id.card_world_transaction_border)
        private val mSpace: View = itemsView.findViewById(R.id.card_world_transaction_space)
        private val mGroup: Group = itemsView.findViewById(R.id.card_world_data)
        private val mMainContainer: ConstraintLayout = itemView.findViewById(R.id.item_general_main_container)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: CardWorldTransactionDetailsItem, position: Int) {
            // The spacer is hidden up front and shown again only in the cell-space branch, so a
            // recycled holder always ends in one state.
            mSpace.gone()
            if (!data.cellSpace) {
                mDateNumber.text = data.dayInMonth
                mMonthName.text = data.month
                mExplanationTitle.text = data.title
                // Size is chosen from the integer part of the amount, computed before formatting
                // the currency.
                mSum.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    determentTextSize(data.amount?.toDouble()?.toInt().toString())
                )
                // A missing amount is shown as 0, and a missing currency falls back to the shekel
                // symbol string resource.
                mSum.formatCurrency(
                    data.amount ?: "0",
                    .7f,data.currency ?: mSum.context.getString(R.string.nis_symbol))
                if (data.payments != null) {
                    mPayments.text = data.payments
                    mPayments.visible()
                } else {
                    mPayments.text = ""
                    mPayments.gone()
                }
                if (data.showSeparator) {
                    mBorder.visible()
                } else {
                    mBorder.gone()
                }
                // Removing the previous subscription from the composite also disposes it, so each
                // holder keeps at most one live click subscription and taps report only the newest
                // item.
                mClickDisposable?.let { mCompositeDisposable.remove(it) }
                val disposable = RxView.clicks(mMainContainer)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe { click?.invoke(data, ClickFlow.ITEM_CLICK) }
                mClickDisposable = disposable
                mCompositeDisposable.add(disposable)
                mGroup.visible()
                mMainContainer.visible()
            } else {
                mSpace.visible()
                mMainContainer.gone()
                mGroup.gone()
                mBorder.gone()
            }
            // The cast holds only while this container is the item's root view, since only then
            // does RecyclerView give it RecyclerView.LayoutParams; the first row of a type gets
            // 111 dp, later rows 105 dp.
            mMainContainer.layoutParams = (mMainContainer.layoutParams as RecyclerView.LayoutParams).apply {
                if (data.isFirstCellOfHisType) {
                    height = 111.dpToPx()
                } else {
                    height = 105.dpToPx()
                }
            }
        }

        /**
         * Strings of up to five characters get 26 sp, longer ones 20 sp; "12345.67" becomes
         * "12345" (26), "123456.5" becomes "123456" (20), "-12345" has six characters (20), and a
         * null amount yields "null" (26).
         */
        private fun determentTextSize(amount: String): Float {
            return if (amount.length <= 5) {
                26f
            } else 20f
        }
    }


    /**
     * Shows one of four title layouts chosen by which fields the item carries.
     */
    inner class CardWorldTitleViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldTransactionDetailsItem>(itemsView) {

        private val mMainGroup: Group = itemsView.findViewById(R.id.main_title_group)
        private val mMainButtonGroup: Group = itemsView.findViewById(R.id.main_title_button_group)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_profile_main_title)
        private val mAmount: AppCompatTextView = itemsView.findViewById(R.id.item_profile_main_amount)
        private val mFirstTitle: AppCompatTextView = itemsView.findViewById(R.id.item_first_title)
        private val mSecondTitle: AppCompatTextView = itemsView.findViewById(R.id.item_second_title)
        private val mButtonTitle: AppCompatTextView = itemsView.findViewById(R.id.item_main_title)
        private val mButtonSubTitle: AppCompatTextView = itemsView.findViewById(R.id.item_sub_title_button)
        private val mMainTitles: View = itemsView.findViewById(R.id.two_titles_container)
        private val mMiniTitle: AppCompatTextView = itemsView.findViewById(R.id.item_profile_mini_title_right)
        private val mMiniTitleAmount: AppCompatTextView = itemsView.findViewById(R.id.item_profile_mini_title_left)
        private val mMiniContainer: View = itemsView.findViewById(R.id.mini_title_container)
        private val mMiniAmountContainer: View = itemsView.findViewById(R.id.mini_title_and_amount_container)
        private var mSubTitleDisposable: Disposable? = null


        /**
         * Every group is hidden first so exactly one variant is visible after bind, whatever the
         * recycled holder showed before.
         */
        override fun bind(data: CardWorldTransactionDetailsItem, position: Int) {
            mMainGroup.gone()
            mMiniContainer.gone()
            mMainButtonGroup.gone()
            mMiniAmountContainer.gone()
            mMainTitles.gone()
            // Priority order: an operation gives the title with a tappable subtitle; otherwise a
            // subtitle gives two plain titles; otherwise a mini title with an amount gives the
            // compact amount row; anything else gives the main title.
            if (data.operation != null) {
                mMainButtonGroup.visible()
                mButtonTitle.text = data.title
                mButtonSubTitle.text = data.subTitle

                    // As in the transaction row, the previous subtitle subscription is removed and
                    // disposed before a new one is made, keeping one per holder.
                    mSubTitleDisposable?.let { mCompositeDisposable.remove(it) }
                    val disposable = RxView.clicks(mButtonSubTitle)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                    click?.invoke(data,ClickFlow.INFO_CLICK)
                            }
                    mSubTitleDisposable = disposable
                    mCompositeDisposable.add(disposable)

            } else if (data.subTitle != null) {
                mMainTitles.visible()
                mFirstTitle.text = data.title
                mSecondTitle.text = data.subTitle
            } else if (data.miniTitle != null && data.amount != null) {
                mMiniAmountContainer.visible()
                mMiniTitle.text = data.miniTitle
                val amount = data.amount
                // The currency falls back to the shekel symbol string resource when the item has
                // none.
                val currencyRight = data.currency ?: mAmount.context.getString(R.string.nis_symbol)
                mMiniTitleAmount.formatCurrency(amount ?: "", .7f, currencyRight)
            } else {
                mMainGroup.visible()
                mAmount.visible()
                mTitle.text = data.title
                // Cleared first so the amount view stays empty when this item has no amount.
                mAmount.text = ""

                if (data.amount != null) {
                    val amount = data.amount
                    val currencyRight = data.currency ?: mAmount.context.getString(R.string.nis_symbol)
                    mAmount.apply {
                        formatCurrency(amount ?: "", .7f, currencyRight)
                    }
                }
            }
        }
    }

    /**
     * Shows a loading placeholder, always with shimmering detail lines and with a shimmering title
     * row only when shimmerTitle is set.
     */
    inner class CardWorldShimmeringViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldTransactionDetailsItem>(itemsView) {

        private val mShimmerRight: ShimmerTextView = itemsView.findViewById(R.id.card_world_transaction_shimmer_right_title)
        private val mShimmerLeft: ShimmerTextView = itemsView.findViewById(R.id.card_world_transaction_shimmer_left_title)
        private val mShimmerGroup: Group = itemsView.findViewById(R.id.card_world_transaction_shimmer_title_cell)
        private val mShimmerDetails1: ShimmerTextView = itemsView.findViewById(R.id.card_world_transaction_shimmer_details_title)
        private val mShimmerDetails2: ShimmerTextView = itemsView.findViewById(R.id.card_world_transaction_shimmer_details_sub_title)
        private val mShimmerDetails3: ShimmerTextView = itemsView.findViewById(R.id.card_world_transaction_shimmer_details_main_title)
        private val mShimmerDetails4: ShimmerTextView = itemsView.findViewById(R.id.card_world_transaction_shimmer_details_arrow_title)
        private val mShimmerDetailsGroup: Group = itemsView.findViewById(R.id.card_world_transaction_shimmer_details_cell)

        override fun bind(data: CardWorldTransactionDetailsItem, position: Int) {
            // With shimmerTitle false the title group is simply hidden.
            if (data.shimmerTitle) {
                mShimmerRight.startShimmering()
                mShimmerLeft.startShimmering()
                mShimmerGroup.visible()
            } else {
                mShimmerGroup.gone()
            }
            mShimmerDetails1.startShimmering()
            mShimmerDetails2.startShimmering()
            mShimmerDetails3.startShimmering()
            mShimmerDetails4.startShimmering()
            mShimmerDetailsGroup.visible()
        }
    }


    /**
     * Shows an error line with an optional comment below it.
     */
    inner class CardWorldErrorViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldTransactionDetailsItem>(itemsView) {

        private val mLineError: AppCompatTextView = itemsView.findViewById(R.id.card_world_error)
        private val mCommentError: AppCompatTextView = itemsView.findViewById(R.id.card_world_error_comment)

        override fun bind(data: CardWorldTransactionDetailsItem, position: Int) {
            mLineError.text = data.title
            // The comment view is gone, taking no space, when the item has no subtitle.
            if (data.subTitle != null) {
                mCommentError.text = data.subTitle
                mCommentError.visible()
            } else {
                mCommentError.gone()
            }
        }
    }
}
