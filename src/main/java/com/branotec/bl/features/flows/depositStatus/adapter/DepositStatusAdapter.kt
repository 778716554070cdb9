/*
 * Binds a list of deposit status items to a RecyclerView with two kinds of row: year headers and
 * deposit rows, where a deposit row can also appear as a shimmering placeholder. getItemViewType
 * maps each item's dataType to a view type, and getLayoutId and getViewHolder turn that view type
 * into a layout and a holder. Deposit rows report taps through the click callback, passing the
 * item, its position and a ClickFlow value. Each holder keeps its throttled RxView subscriptions
 * in its own CompositeDisposable, which sits inside the adapter's. The adapter observes the given
 * Lifecycle from construction, and on ON_DESTROY it drops the callback and disposes every
 * subscription.
 */
package com.branotec.bl.features.flows.depositStatus.adapter

import android.graphics.Paint
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.depositStatus.DepositStatusItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.concurrent.TimeUnit

class DepositStatusAdapter(
    private val lifecycle: Lifecycle,
    click: ((term: DepositStatusItem, position: Int, clickCellFlow: ClickFlow) -> Unit)?
) : BaseRecyclerAdapter<DepositStatusItem, BaseRecyclerAdapter.BaseViewHolder<DepositStatusItem>, DepositStatusAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * The getter is public and the setter private, so only onActivityDestroy can replace the
     * callback, and it only sets it to null.
     */
    var click = click
        private set

    /**
     * Parent of every holder's click disposables, so that clearing it once disposes all row
     * subscriptions together.
     */
    private val mCompositeDisposable = CompositeDisposable()

    // view types: 2 = year header, 10 = deposit status row
    @LayoutRes
    override fun getLayoutId(viewType: Int): Int =
        when (viewType) {
            // Unknown view types fall back to the deposit row layout, which matches the fallback
            // in getViewHolder.
            2 -> R.layout.item_deposit_status_year
            10 -> R.layout.deposit_status_item
            else -> R.layout.deposit_status_item
        }

    private fun getViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<DepositStatusItem> = when (viewType) {
        2 -> DepositYearViewHolder(view)
        10 -> DepositStatusViewHolder(view)
        else -> DepositStatusViewHolder(view)
    }

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<DepositStatusItem> = getViewHolder(view, viewType)

    /**
     * Both real and placeholder deposit items share view type 10 and differ only inside bind. Any
     * unrecognised dataType becomes a year header.
     */
    override fun getItemViewType(position: Int): Int = when (mItems[position].dataType) {
        "yearStatus" -> 2
        "depositStatus" -> 10
        "shimmerDepositStatus" -> 10
        else -> 2
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    class TermDiff : BaseDiffUtil<DepositStatusItem>() {

        override fun itemsSame(oldItem: DepositStatusItem, newItem: DepositStatusItem): Boolean {
            // Two items count as the same entry when their pos values match, whatever their other
            // fields hold.
            return oldItem.pos == newItem.pos
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Setting the callback to null makes any click that is still in flight a no-op through the
        // safe call. clear() then disposes the nested holder composites.
        click = null
        mCompositeDisposable.clear()
    }

    init {
        // Registering here means the adapter receives ON_DESTROY for the whole lifetime of the
        // given Lifecycle.
        lifecycle.addObserver(this)
    }

    inner class DepositStatusViewHolder(itemsView: View) :
        BaseViewHolder<DepositStatusItem>(itemsView) {
        /**
         * This property shadows the constructor parameter, so row click streams attach to the
         * container view rather than to the root view.
         */
        private val itemsView: ClickableConstraintLayout = itemsView.findViewById(R.id.item_deposit_status_container)
        private val mDate: AppCompatTextView = itemsView.findViewById(R.id.deposit_status_item_item_date)
        private val mMonth: AppCompatTextView = itemsView.findViewById(R.id.deposit_status_item_month)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_status_item_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_status_item_sub_title)
        private val mStatus: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_status_status)
        private val mAmount: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_status_item_sum)
        private val mLinkImage: AppCompatImageView = itemsView.findViewById(R.id.item_deposit_status_item_image)
        private val mBottomSpace = itemsView.findViewById<View>(R.id.item_deposit_status_view)
        private val mCover: ClickableConstraintLayout = itemsView.findViewById(R.id.item_deposit_status_cover)
        private val mCancelText: AppCompatTextView = itemsView.findViewById(R.id.item_deposit_status_cancel_button)
        private val mCancelGroup: Group = itemsView.findViewById(R.id.item_deposit_status_cancel_group)
        private val mCancelContainer: ClickableLinearLayout = itemsView.findViewById(R.id.item_deposit_status_cancel_container)

        private val mTitleShimmer: ShimmerTextView = itemsView.findViewById(R.id.item_deposit_status_item_title_shimmer)
        private val mSubTitleShimmer: ShimmerTextView = itemsView.findViewById(R.id.item_deposit_status_item_sub_title_shimmer)
        private val mStatusShimmer: ShimmerTextView = itemsView.findViewById(R.id.item_deposit_status_status_shimmer)
        private val mAmountShimmer: ShimmerTextView = itemsView.findViewById(R.id.item_deposit_status_item_sum_shimmer)

        /**
         * The holder's composite is added to the adapter's composite as soon as the holder is
         * created.
         */
        private val mClickDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: DepositStatusItem, position: Int) {
            // Holders are recycled, so subscriptions from an earlier bind must be dropped here.
            // Otherwise a tap would fire the callback with the stale data and position from that
            // earlier bind.
            mClickDisposables.clear()

            // The bottom spacer shows only under the last item in the list.
            if (position == mItems.size - 1) {
                mBottomSpace.visible()
            } else {
                mBottomSpace.gone()
            }

            // A missing dateValue hides both the day and the month views.
            data.dateValue?.let {
                mDate.visible()
                mMonth.visible()
                mDate.text = it.parseToDate("yyyyMMdd")?.formatToPattern("dd").toString()
                val month = it.parseToDate("yyyyMMdd")?.formatToPattern("MM").toString()
                val monthsList = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames
                // A null month becomes the string "null" through toString(), so this compares
                // against that text. For example, month "03" gives 3 minus 1, which is index 2 in
                // the months list.
                if (month != "null") {
                    mMonth.text = monthsList?.get(month.toInt().minus(1)).toString()
                } else {
                    mMonth.gone()
                }

                // The spoken description is a static text prefix, a space, and then the day
                // digits.
                mDate.contentDescription = StaticDataManager.getStaticText(2880).plus(" ").plus(mDate.text)
            } ?: run {
                mDate.gone()
                mMonth.gone()
            }

            // Placeholder rows hide the real views with invisible so that the row keeps its size.
            // They subscribe no click handlers, because the disposables were cleared above, so
            // placeholders ignore taps.
            if (data.dataType == "shimmerDepositStatus") {
                mTitle.invisible()
                mSubTitle.invisible()
                mStatus.invisible()
                mAmount.invisible()
                mCancelGroup.invisible()
                mCover.invisible()
                mLinkImage.isEnabled = false


                mTitleShimmer.visible()
                mSubTitleShimmer.visible()
                mStatusShimmer.visible()
                mAmountShimmer.visible()

                mTitleShimmer.startShimmering()
                mSubTitleShimmer.startShimmering()
                mStatusShimmer.startShimmering()
                mAmountShimmer.startShimmering()
            } else {
                // The holder may last have been bound as a placeholder, so the shimmer views are
                // hidden and stopped before the real content is shown.
                mTitleShimmer.gone()
                mSubTitleShimmer.gone()
                mStatusShimmer.gone()
                mAmountShimmer.gone()

                mTitleShimmer.stopShimmering()
                mSubTitleShimmer.stopShimmering()
                mStatusShimmer.stopShimmering()
                mAmountShimmer.stopShimmering()

                mTitle.visible()
                mSubTitle.visible()
                mStatus.visible()
                mAmount.visible()
                mCancelGroup.visible()
                mCover.visible()

                mTitle.text = data.title
                mSubTitle.text = data.subTitle

                // The status line starts out gone. After layout, a title with fewer than two lines
                // switches it to invisible, which reserves its space again.
                if (data.amountDescription.isNullOrEmpty()) {
                    mStatus.gone()
                    mTitle.post {
                        if (mTitle.lineCount < 2) {
                            mStatus.invisible()
                        }
                    }
                } else {
                    mStatus.text = data.amountDescription
                }

                mAmount.text = data.amount

                mLinkImage.isEnabled = true

                // Amounts with a fractional part keep two decimals, so 1234.5 shows as 1,234.50.
                // Whole amounts drop the decimals, so 1200 shows as 1,200. Both use a currency
                // prefix.
                data.amount?.toDouble()?.let { amount ->
                    if ((amount % 1) > 0) {
                        mAmount.formatPrefixAndDecimalPoint(mAmount.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,.2f", amount), 0.6f)
                    } else {
                        mAmount.formatPrefixAndDecimalPoint(mAmount.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,.0f", amount), 0.6f)
                    }
                }

                if (data.depositsOrderStatusData?.cancellationStatusCode == 9) {
                    // Paint flags stay with a recycled view, so the strike-through is set or
                    // cleared explicitly on every bind.
                    mAmount.paintFlags = mAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    mAmount.paintFlags = mAmount.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

                // With this indication, the row reports ITEM_CLICK and the cancel container
                // separately reports INFO_CLICK. In every other case only the row is clickable.
                if (data.depositsOrderStatusData?.cancellationIndication == 2) {
                    mCancelGroup.visible()
                    mCancelText.text = StaticDataManager.getStaticText(2319)
                    mCancelContainer.contentDescription = StaticDataManager.getStaticText(2319)
                    mCancelContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

                    mClickDisposables.add(
                        RxView.clicks(itemsView)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                click?.invoke(data, position, ClickFlow.ITEM_CLICK)
                            }
                    )

                    mClickDisposables.add(
                        RxView.clicks(mCancelContainer)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                click?.invoke(data, position, ClickFlow.INFO_CLICK)
                            }
                    )
                } else {
                    mCancelGroup.invisible()
                    // Keeps the hidden cancel container out of accessibility navigation.
                    mCancelContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    mClickDisposables.add(
                        RxView.clicks(itemsView)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                click?.invoke(data, position, ClickFlow.ITEM_CLICK)
                            }
                    )
                }

            }
        }
    }

    inner class DepositYearViewHolder(itemsView: View) :
        BaseViewHolder<DepositStatusItem>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.general_year_item)

        override fun bind(data: DepositStatusItem, position: Int) {
            // Year header rows show only the item's title and have no click handling.
            mTitle.text = data.title
        }
    }

}
