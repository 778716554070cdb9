/*
 * Drives a RecyclerView of transfers in which each Transfer's extraData flags choose one of four
 * row kinds: shimmer placeholder, loader, header or data row. getItemViewType turns those flags
 * into a type constant, and getLayoutId and getViewHolder turn that constant into a layout and a
 * holder. Data rows send throttled click streams into one shared CompositeDisposable and forward
 * clicks to the listener and cancelTransfer callbacks. The adapter observes the given Lifecycle,
 * and on destroy it clears every subscription and drops both callbacks. The header row hosts a
 * horizontal history list from historyAdapter and shows either a list title or an empty-state
 * animation, depending on how many items the list holds.
 */
package com.branotec.bl.features.flows.transfers.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralBeneficiariesButtonsOptionWithDrawableAdapter
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.UpperGreyHeader
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Any argument may be null. With a null listener or cancelTransfer, clicks are still observed but
 * do nothing. With a null historyAdapter, the header's history list is left without an adapter.
 */
class TransferListAdapter(
        private val lifecycle: Lifecycle,
        listener: ((Transfer) -> Unit)?,
        cancelTransfer: ((Int) -> Unit)?,
        val historyAdapter: GeneralBeneficiariesButtonsOptionWithDrawableAdapter?
) : BaseRecyclerAdapter<Transfer, BaseRecyclerAdapter.BaseViewHolder<Transfer>, TransferListAdapter.CardDiff>(), LifecycleObserver {

    /**
     * The private setters leave onActivityDestroy as the only place that nulls these callbacks.
     * The click lambdas read these properties when a click arrives, not at bind time, so after
     * destroy a click invokes nothing.
     */
    var listener: ((Transfer) -> Unit)? = listener
        private set
    var cancelTransfer: ((Int) -> Unit)? = cancelTransfer
        private set
    /**
     * One composite serves every data-row holder, so a single clear on destroy stops all row click
     * subscriptions at once.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * HeaderHolder.bind reads this flag to choose the empty-state text, so a change shows only
     * after the header row is bound again.
     */
    var isTransferListServiceError = false

    /**
     * p0 is a constant from getItemViewType. Any value not matched here, TYPE_ITEM included, falls
     * through to the data-row layout.
     */
    override fun getLayoutId(p0: Int): Int {
        return when (p0) {
            TYPE_SHIMMER -> R.layout.transfers_lobby_shimmer
            TYPE_RETRY -> R.layout.item_loader_data
            TYPE_HEADER -> R.layout.item_transfer_top_header
            else -> R.layout.item_transfer_data
        }
    }

    private fun getViewHolder(view: View, type: Int): BaseViewHolder<Transfer> {
        return when (type) {
            TYPE_SHIMMER -> ShimmerHolder(view)
            TYPE_RETRY -> LoaderHolder(view)
            TYPE_HEADER -> HeaderHolder(view)
            else -> TransfersViewHolder(view)
        }
    }

    /**
     * The flags are tested in this order, so an item marked both shimmer and loading renders as
     * shimmer. An item with none of the flags set becomes a data row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mItems[position].extraData.isDataShimmer -> TYPE_SHIMMER
            mItems[position].extraData.isLoading -> TYPE_RETRY
            mItems[position].extraData.isHeader -> TYPE_HEADER
            else -> TYPE_ITEM
        }
    }

    override fun instantiateViewHolder(p0: View, viewType: Int): BaseViewHolder<Transfer> {
        return getViewHolder(p0, viewType)
    }

    /**
     * For a loader row, stopLoading is set and the row is rebound first, so LoaderHolder cancels
     * its animation before the base removal runs. Every other row goes straight to the base
     * removal.
     */
    override fun removeItem(position: Int, moreWork: (() -> Unit)?) {
        if (mItems[position].extraData.isLoading) {
            mItems[position].extraData.stopLoading = true
            notifyItemChanged(position)
        }
        super.removeItem(position, moreWork)
    }

    /**
     * Binds one transfer: the name, the amount, a status line and background chosen by
     * eventStatusCode, and an optional cancel button.
     */
    inner class TransfersViewHolder(private val transferView: View) : BaseViewHolder<Transfer>(transferView) {
        private val mMainLayout: ConstraintLayout = transferView.findViewById<ClickableConstraintLayout>(R.id.transfter_main_row)
        private val mName: AppCompatTextView = transferView.findViewById(R.id.transfer_item_data_title)
        private val mDate: AppCompatTextView = transferView.findViewById(R.id.transfer_data_sub_title)
        private val mAmount: AppCompatTextView = transferView.findViewById(R.id.transfer_data_amount)
        private val mCancelContainer: View = transferView.findViewById<ClickableLinearLayout>(R.id.transfer_data_cancel_container)
        private val mCancelButton: AppCompatTextView = transferView.findViewById(R.id.transfer_data_cancel_button)
        private val mCancelGroup: Group = transferView.findViewById(R.id.transfer_data_cancel_group)
        private var mTransferClick: Disposable? = null
        private var mCancelClick: Disposable? = null

        override fun bind(data: Transfer, position: Int) {
            // The previous bind's subscriptions are disposed first: disposing one clears the
            // view's click listener, so it must not run after the new ones are set.
            mTransferClick?.let { mCompositeDisposable.remove(it) }
            mCancelClick?.let { mCompositeDisposable.remove(it) }
            // throttleFirst lets the first click through and drops any further clicks for
            // BUTTON_DURATION milliseconds, so a burst of taps calls the listener once.
            val disposableTransferClick = RxView.clicks(transferView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { listener?.invoke(data) }
            // The cancel callback receives the position handed to bind, not the Transfer itself.
            val disposableCancelClick = RxView.clicks(mCancelContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { cancelTransfer?.invoke(position) }
            // These subscriptions are held until the holder is rebound or onActivityDestroy clears
            // the composite.
            mTransferClick = disposableTransferClick
            mCancelClick = disposableCancelClick
            mCompositeDisposable.addAll(disposableTransferClick, disposableCancelClick)
            // The text is set on both branches because holders are recycled and would otherwise
            // keep the previous row's name.
            if(!data.beneficiaryName.isNullOrEmpty()) {
                mName.text = data.beneficiaryName
            } else {
                mName.text = ""
            }
            // The amount is shown only when present, formatted with the R.string.nis_symbol text.
            // The null case below blanks it so a recycled row shows no old amount.
            data.eventAmount?.let {
                mAmount.formatToSmallSymbol(mAmount.context.getString(R.string.nis_symbol), it, 0.7f)
            }
            if (data.eventAmount == null) {
                mAmount.text = ""
            }
            // The strikethrough bit is cleared on every bind, since recycled holders may carry it
            // over; only status 4 sets it again.
            mAmount.paintFlags = mAmount.paintFlags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
            // White is the default background, and some branches of the status switch below
            // override it.
            mMainLayout.setBackgroundColor(ContextCompat.getColor(mMainLayout.context, R.color.white))
            // Code 1 shows the description with the delivery date. Codes 2 and 6 show the
            // description alone on grey, and code 3 shows the delivery date on grey. Code 4 shows
            // the executing date on grey and strikes through the amount. Any other code shows the
            // description on white. Dates are converted from yyyyMMdd to dd.MM.yy.
            when (data.eventStatusCode) {
                1 -> mDate.text = mDate.context.getString(R.string.transfers_opening_date_with, data.eventStatusDescription, data.deliveryDate?.dateFormat("yyyyMMdd", "dd.MM.yy"))
                2 -> {
                    mDate.text = data.eventStatusDescription
                    mMainLayout.setBackgroundColor(ContextCompat.getColor(mMainLayout.context, R.color.grey_bg_intro))
                }
                6 -> {
                    mDate.text = data.eventStatusDescription
                    mMainLayout.setBackgroundColor(ContextCompat.getColor(mMainLayout.context, R.color.grey_bg_intro))
                }
                3 -> {
                    mDate.text = mDate.context.getString(R.string.transfers_opening_date_with, data.eventStatusDescription, data.deliveryDate?.dateFormat("yyyyMMdd", "dd.MM.yy"))
                    mMainLayout.setBackgroundColor(ContextCompat.getColor(mMainLayout.context, R.color.grey_bg_intro))
                }
                4 -> {
                    mDate.text = mDate.context.getString(R.string.transfers_opening_date_with, data.eventStatusDescription, data.executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy"))
                    mMainLayout.setBackgroundColor(ContextCompat.getColor(mMainLayout.context, R.color.grey_bg_intro))
                    mAmount.paintFlags = mAmount.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
                }
                else -> {
                    mDate.text = data.eventStatusDescription
                    mMainLayout.setBackgroundColor(ContextCompat.getColor(mMainLayout.context, R.color.white))
                }
            }
            // This uses the raw eventAmount value rather than the formatted text. The name
            // description uses the text already set above, so an empty name yields only the
            // prefix.
            mAmount.contentDescription = itemView.context.getString(R.string.transfers_on_amount_content_description) + " " + data.eventAmount + " "
            mName.contentDescription = itemView.context.getString(R.string.transfers_from_content_description) + " " + mName.text + " "
            // Only cancellationIndication 1 shows the cancel controls. Otherwise invisible keeps
            // their layout space, and the container is removed from accessibility focus.
            if (data.cancellationIndication != 1) {
                mCancelGroup.invisible()
                mCancelContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            } else {
                mCancelGroup.visible()
                // Static text 1330 serves as both the visible label and the spoken description.
                mCancelButton.text = StaticDataManager.getStaticText(1330)
                mCancelContainer.contentDescription = StaticDataManager.getStaticText(1330)
                mCancelContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            }
        }
    }

    /**
     * A placeholder row ignores its data and restarts all three shimmers on every bind.
     */
    inner class ShimmerHolder(itemsView: View) : BaseViewHolder<Transfer>(itemsView) {
        private val mShimmerTitle: ShimmerTextView = itemsView.findViewById(R.id.withdraw_money_item_title_shimmer)
        private val mShimmerSubTitle: ShimmerTextView = itemsView.findViewById(R.id.withdraw_money_sub_title_shimmer)
        private val mShimmerButton: ShimmerTextView = itemsView.findViewById(R.id.withdraw_money_button_shimmer)
        override fun bind(data: Transfer, position: Int) {
            mShimmerTitle.startShimmering()
            mShimmerSubTitle.startShimmering()
            mShimmerButton.startShimmering()
        }
    }

    /**
     * The list's first row: it holds a fixed title, the shared history list, and either a "my
     * transfers" title with a separator or an empty-state animation with text.
     */
    inner class HeaderHolder(itemsView: View) : BaseViewHolder<Transfer>(itemsView) {
        private val mHistoryList: RecyclerView = itemsView.findViewById(R.id.transfers_history_list)
        private val mHeaderTitle: UpperGreyHeader = itemsView.findViewById(R.id.transfersToWhoText)
        private val mHistoryListTitle: AppCompatTextView = itemsView.findViewById(R.id.transfers_my_transfers)
        private val mLottieNoTransfers: LottieAnimationView = itemsView.findViewById(R.id.transfersItemLottieNoTransfers)
        private val mTextNoTransfers: AppCompatTextView = itemsView.findViewById(R.id.transfersItemTextNoTransfers)
        private val mLine: View = itemsView.findViewById(R.id.transfer_separator2)
        private lateinit var mAdapter: GeneralBeneficiariesButtonsOptionWithDrawableAdapter

        override fun bind(data: Transfer, position: Int) {
            mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(1300))
            if(isTransferListServiceError){
                mTextNoTransfers.text = StaticDataManager.getStaticText(1386)
            } else {
                mTextNoTransfers.text = StaticDataManager.getStaticText(1392)
            }
            if (historyAdapter != null) {
                // Elvis binds tighter than <=, so this reads (itemCount ?: 0) <= 3. For example, 2
                // history items set the list width to WRAP_CONTENT, while 5 leave the width
                // unchanged.
                if (historyAdapter?.itemCount ?: 0 <= 3) {
                    mHistoryList.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                mAdapter = historyAdapter
                mHistoryList.isNestedScrollingEnabled = false
                mHistoryList.layoutManager = LinearLayoutManager(mHistoryList.context, LinearLayoutManager.HORIZONTAL, false)
                mHistoryList.adapter = mAdapter
            }
            // The header is itself in mItems, so a size above 1 means at least one other row
            // exists. A size of exactly 1 shows the empty state and plays its animation.
            if(mItems.size > 1) {
                mHistoryListTitle.visible()
                mLine.visible()
                mLottieNoTransfers.gone()
                mTextNoTransfers.gone()
            } else {
                mHistoryListTitle.gone()
                mLine.gone()
                mLottieNoTransfers.visible()
                mTextNoTransfers.visible()
                mLottieNoTransfers.playAnimation()
            }
            // mAdapter is assigned only above, when historyAdapter is non-null, so it is used only
            // once assigned.
            if (::mAdapter.isInitialized) {
                // Every rebind of the header calls unSelectAll on the shared history adapter.
                mAdapter.unSelectAll()
            }
        }
    }

    /**
     * The loader row's animation is controlled by stopLoading, which removeItem sets just before
     * the row is removed.
     */
    inner class LoaderHolder(itemsView: View) : BaseViewHolder<Transfer>(itemsView) {
        private val mLottieAnimation: LottieAnimationView = itemsView.findViewById(R.id.loading_arrow)
        override fun bind(data: Transfer, position: Int) {
            // A rebind after stopLoading is set cancels the animation, and any other bind plays
            // it.
            if(data.extraData.stopLoading) {
                mLottieAnimation.cancelAnimation()
            } else {
                mLottieAnimation.playAnimation()
            }
        }
    }

    /**
     * Each call returns a new CardDiff, which holds no state.
     */
    override fun getDiffUtilCallback(): CardDiff {
        return CardDiff()
    }

    /**
     * clear disposes every row subscription but keeps the composite usable. Nulling the callbacks
     * releases whatever they capture from the screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        listener = null
        cancelTransfer = null
    }

    /**
     * This runs after the property initializers above, so mCompositeDisposable exists before any
     * lifecycle event can reach onActivityDestroy.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Two transfers count as the same list item when their eventNumber values are equal. No other
     * field takes part in this identity check.
     */
    class CardDiff : BaseDiffUtil<Transfer>() {
        override fun itemsSame(oldITem: Transfer, newItem: Transfer): Boolean {
            return oldITem.eventNumber == newItem.eventNumber
        }
    }

    /**
     * These are distinct view-type ints. getLayoutId and getViewHolder treat any unmatched value
     * as TYPE_ITEM.
     */
    private companion object {
        // Item view types
        const val TYPE_SHIMMER = 0
        const val TYPE_ITEM = 1
        const val TYPE_RETRY = 2
        const val TYPE_HEADER = 3
    }
}
