/*
 * Adapts a list of ItemAllBalances into a RecyclerView with four row kinds: loading shimmer, main
 * title, mini title with a total amount, and data rows. Flags on each item choose the view type,
 * and that type picks both the layout and the holder class. Data rows build a sub-title from a
 * percent, a limit amount or a credit card comment, and turn taps into throttled subscriptions
 * kept in one shared CompositeDisposable. The adapter observes the given lifecycle, and on
 * ON_DESTROY it drops the click callback and clears every subscription.
 */
package com.branotec.bl.features.worlds.allBalancesWorld

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.branotec.bl.R
import com.branotec.bl.extensions.isAccessibilityModeActive
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalances
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatForPercent
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.concurrent.TimeUnit

/**
 * View type ids only need to be distinct; getItemViewType, getLayoutId and getViewHolder all map
 * these same values, so a new type must be added to all three.
 */
private const val ITEM_VIEW_TYPE_SHIMMER = 0
private const val ITEM_VIEW_TYPE_TITLE = 1
private const val ITEM_VIEW_TYPE_DATA = 2
private const val ITEM_VIEW_TYPE_MINI_TITLE = 9

open class AllBalancesAdapter(private val lifecycle: Lifecycle,
                              click: ((ItemAllBalances) -> Unit)?) :
        BaseRecyclerAdapter<ItemAllBalances, BaseRecyclerAdapter.BaseViewHolder<ItemAllBalances>, AllBalancesAdapter.TermDiff>(),
        LifecycleObserver {

    /**
     * Readable from outside but set only here; onActivityDestroy nulls it, after which clicks
     * reach nothing.
     */
    var click: ((ItemAllBalances) -> Unit)? = click
        private set

    /**
     * Holds the click subscription of every bound data row; clear() on destroy disposes them but
     * leaves the composite usable.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here makes onActivityDestroy run when the passed lifecycle reaches
        // ON_DESTROY.
        lifecycle.addObserver(this)
    }


    override fun getLayoutId(viewType: Int): Int {
        return when(viewType){
            // ITEM_VIEW_TYPE_DATA and any unknown type fall to the else branch and get the data
            // row layout.
            ITEM_VIEW_TYPE_SHIMMER -> R.layout.item_all_balances_world_shimmer
            ITEM_VIEW_TYPE_TITLE ->  R.layout.item_all_balances_world_title
            ITEM_VIEW_TYPE_MINI_TITLE -> R.layout.item_all_balances_world_mini_title
            else ->  R.layout.item_all_balances_world
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseRecyclerAdapter.BaseViewHolder<ItemAllBalances> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(view: View, type: Int): BaseRecyclerAdapter.BaseViewHolder<ItemAllBalances> {
        return when(type){
            ITEM_VIEW_TYPE_SHIMMER -> AllBalancesShimmerViewHolder(view)
            ITEM_VIEW_TYPE_TITLE -> AllBalancesTitleViewHolder(view)
            ITEM_VIEW_TYPE_MINI_TITLE -> AllBalancesMiniTitleViewHolder(view)
            ITEM_VIEW_TYPE_DATA -> AllBalancesDataViewHolder(view)
            else -> AllBalancesDataViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Order sets precedence: an item flagged as both main title and shimmer renders as a
            // title, and mini title is checked last before the data default.
            mItems[position].isMainTitle -> {
                ITEM_VIEW_TYPE_TITLE
            }
            mItems[position].isShimmer -> {
                ITEM_VIEW_TYPE_SHIMMER
            }
            mItems[position].isMiniTitle -> {
                ITEM_VIEW_TYPE_MINI_TITLE
            }
            else -> {
                ITEM_VIEW_TYPE_DATA
            }
        }
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    class TermDiff : BaseDiffUtil<ItemAllBalances>() {
        /**
         * Returns false for every pair, so the diff never matches an old item with a new one.
         */
        override fun itemsSame(oldItem: ItemAllBalances, newItem: ItemAllBalances): Boolean {
            return false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        click = null
        mCompositeDisposable.clear()
    }


    /**
     * Open so a subclass can replace the click handling; by default it forwards to click, which is
     * a no-op once click is null.
     */
    open fun onArrowClicked(data: ItemAllBalances) {
        click?.invoke(data)
    }




    inner class AllBalancesDataViewHolder(itemsView : View): BaseRecyclerAdapter.BaseViewHolder<ItemAllBalances>(itemsView){
        private val mName: AppCompatTextView = itemsView.findViewById(R.id.item_all_balances_name)
        private val mSubName: AppCompatTextView = itemsView.findViewById(R.id.item_all_balances_sub_name)
        private val mAmount: AppCompatTextView = itemsView.findViewById(R.id.item_all_balances_amount)
        private val mArrow: AppCompatImageView = itemsView.findViewById(R.id.item_all_balances_arrow)
        private val mContainer: LinearLayout = itemsView.findViewById(R.id.item_all_balances_arrow_container)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: ItemAllBalances, position: Int) {
            // The currency sign is used twice: to format the limit amount and to find that sign
            // again for the size span.
            val sign = mName.context.getString(R.string.nis_symbol)

            mName.text = data.title

            // A null amount clears the text, so a recycled row never keeps the previous item's
            // amount.
            data.amount?.also {
                mAmount.formatCurrency(it, 0.7F)
            } ?: run { mAmount.text = "" }

            if (data.subTitle != null) {
                // A percent takes priority over limitAmount when both are present.
                if (data.percent != null) {
                    var percent = data.percent
                    var descendPng = ""

                    // a negative percent is shown with the minus sign after the number
                    if (percent!!.contains("-")) {
                        // For "-3.5" the split gives ["", "3.5"], so the number is formatted from
                        // "3.5" and "%-" is appended after it.
                        percent = percent.split("-")[1]
                        descendPng = "-"
                    }

                    mSubName.text = data.subTitle.findAndReplace(percent.formatForPercent().plus("%").plus(descendPng))
                    mSubName.visible()
                } else if (data.limitAmount != null) {

                    // The formatted limit amount is substituted into the sub-title text through
                    // findAndReplace.
                    val subTitle = data.subTitle.findAndReplace(data.limitAmount!!.formatCurrency(sign))
                    val index = subTitle.indexOf(sign)
                    if (index >= 0) {
                        val spannableTitle = SpannableString(subTitle)
                        // Shrinks only the one character at the sign's first position to 70% of
                        // the text size; if the sign is absent the whole sub-title is hidden
                        // instead.
                        spannableTitle.setSpan(RelativeSizeSpan(0.7f), index, index + 1, 0)

                        mSubName.text = spannableTitle
                        mSubName.visible()
                    } else {
                        mSubName.gone()
                    }
                } else {
                    mSubName.gone()
                }
            } else {
                mSubName.gone()
            }

            // A credit card comment overrides whatever sub-title was set and makes it visible even
            // when the branches above hid it.
            data.creditCardComment?.also {
                mSubName.text = it
                mSubName.visible()
            }

            // CompositeDisposable.remove also disposes, so the subscription from this holder's
            // previous bind stops firing for the old item.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = null

            if (data.clickable) {
                mArrow.visible()
                itemView.isClickable = true
                // throttleFirst lets only the first tap in each Constants.BUTTON_DURATION
                // millisecond window through, so quick repeated taps call onArrowClicked once.
                RxView.clicks(itemView)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            onArrowClicked(data)
                        }.also { mClickDisposable = it; mCompositeDisposable.add(it) }
            } else {
                // Invisible rather than gone keeps the arrow's space, so amounts stay aligned
                // between clickable and plain rows.
                mArrow.invisible()
                itemView.isClickable = false
            }

            // Focus in touch mode is only switched on, never reset, for a recycled root view.
            if (itemView.context.isAccessibilityModeActive())
                itemView.rootView.isFocusableInTouchMode = true
            // The spoken description joins name, the sub-title only when visible, the amount, and
            // the button word for clickable rows; separating spaces are always added, so empty
            // parts leave extra spaces.
            itemView.rootView.contentDescription = mName.text.toString() + ' ' +
                    (if (mSubName.visibility == View.VISIBLE) mSubName.text.toString() else "") + ' ' + mAmount.text.toString() + ' ' +
                    if (data.clickable) itemView.context.getString(R.string.accessibility_button) else ""
        }

    }

    inner class AllBalancesTitleViewHolder(itemsView : View): BaseRecyclerAdapter.BaseViewHolder<ItemAllBalances>(itemsView){
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_all_balances_title_name)
        private val mSpace: View = itemsView.findViewById(R.id.item_all_balances_title_space)

        override fun bind(data: ItemAllBalances, position: Int) {
            mTitle.text = data.title

            // isSpace toggles the extra spacer above or below the title.
            if (data.isSpace) {
                mSpace.visible()
            } else {
                mSpace.gone()
            }
        }

    }

    inner class AllBalancesMiniTitleViewHolder(itemsView : View): BaseRecyclerAdapter.BaseViewHolder<ItemAllBalances>(itemsView){
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_all_balances_title)
        private val mAmount: AppCompatTextView = itemsView.findViewById(R.id.item_all_balances_main_amount)
        private val mDashDivider: View = itemsView.findViewById(R.id.item_all_balances_divider_line)

        override fun bind(data: ItemAllBalances, position: Int) {
            mTitle.text = data.title

            // Same null handling as data rows: a missing amount clears the text.
            data.amount?.also {
                mAmount.formatCurrency(it, 0.7F)
            } ?: run { mAmount.text = "" }

            // The dashed divider shows only for mortgage rows and is hidden on every other rebind.
            if (data.isMortgage) {
                mDashDivider.visible()
            } else {
                mDashDivider.gone()
            }
        }

    }


    inner class AllBalancesShimmerViewHolder(itemsView : View): BaseRecyclerAdapter.BaseViewHolder<ItemAllBalances>(itemsView){
        private val mShimmerTitle: ShimmerTextView = itemsView.findViewById(R.id.all_balances_world_title_shimmer)
        private val mShimmer1: ShimmerTextView = itemsView.findViewById(R.id.all_balances_world_cell_1_shimmer)
        private val mShimmer2: ShimmerTextView = itemsView.findViewById(R.id.all_balances_world_cell_2_shimmer)
        private val mShimmer3: ShimmerTextView = itemsView.findViewById(R.id.all_balances_world_cell_3_shimmer)
        private val mShimmer4: ShimmerTextView = itemsView.findViewById(R.id.all_balances_world_cell_4_shimmer)

        /**
         * The item's data is ignored; binding only starts the five placeholder animations.
         */
        override fun bind(data: ItemAllBalances, position: Int) {
            mShimmerTitle.startShimmering()
            mShimmer1.startShimmering()
            mShimmer2.startShimmering()
            mShimmer3.startShimmering()
            mShimmer4.startShimmering()
        }

    }

}
