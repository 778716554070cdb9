/*
 * Lists cancellation reasons as radio-button rows and passes the picked reason, together with the
 * previously picked position, to chosenReason. A shimmer flag makes every bind show either a
 * loading placeholder or the real texts. The checked position is kept at adapter level, so a
 * rebound row restores its check state from it. Click subscriptions for all rows share one
 * CompositeDisposable; each bind replaces a row's subscriptions, and lifecycle destroy clears them
 * and drops the callback.
 */
package com.branotec.bl.features.flows.cancelCreditCard.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.cancelCreditCard.CancelCardReasonItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CancelCardPreIntroAdapter(var chosenReason: ((CancelCardReasonItem, Int?) -> Unit)? = null) : BaseRecyclerAdapter<CancelCardReasonItem, CancelCardPreIntroAdapter.CancelCardReasonViewHolder, CancelCardPreIntroAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Stays null until the first click. It then holds the adapter position that was captured when
     * the clicked row was bound.
     */
    private var mCheckedPosition: Int? = null
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Starts as true, so rows show placeholders until setShimmerMode(false) is called.
     */
    private var mIsShimmer = true

    override fun getLayoutId(viewType: Int) = R.layout.activity_cancel_credit_card_pre_intro_item

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = CancelCardReasonViewHolder(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        chosenReason = null
        mCompositeDisposable.clear()
    }

    /**
     * Calls no notify method; the new mode shows only when rows bind again.
     */
    fun setShimmerMode(shimmerMode: Boolean) {
        mIsShimmer = shimmerMode
    }

    class TermDiff : BaseDiffUtil<CancelCardReasonItem>() {
        /**
         * Always false, so the diff never matches an old item to a new one and every row is
         * treated as replaced on each update.
         */
        override fun itemsSame(oldITem: CancelCardReasonItem, newItem: CancelCardReasonItem) = false
    }

    inner class CancelCardReasonViewHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<CancelCardReasonItem>(itemsView) {

        private val mButton = itemView.findViewById<AppCompatRadioButton>(R.id.cancel_card_pre_intro_item_button)
        private val mTitle = itemView.findViewById<AppCompatTextView>(R.id.cancel_card_pre_intro_item_title)
        private val mSubTitle = itemView.findViewById<AppCompatTextView>(R.id.cancel_card_pre_intro_item_sub_title)
        private val mTitleShimmer = itemView.findViewById<ShimmerTextView>(R.id.cancel_card_pre_intro_item_title_shimmer)
        private val mSubTitleShimmer = itemView.findViewById<ShimmerTextView>(R.id.cancel_card_pre_intro_item_sub_title_shimmer)
        private var mTitleClick: Disposable? = null
        private var mClicks: Disposable? = null

        override fun bind(data: CancelCardReasonItem, position: Int) {
            // The old subscriptions are dropped before branching because the shimmer branch
            // subscribes nothing; a row that switches to shimmer must stop reporting the reason it
            // showed before.
            mTitleClick?.let { mCompositeDisposable.remove(it) }
            mClicks?.let { mCompositeDisposable.remove(it) }
            mTitleClick = null
            mClicks = null
            if (mIsShimmer) {
                mTitleShimmer.startShimmering()
                mSubTitleShimmer.startShimmering()
                mTitleShimmer.visible()
                mSubTitleShimmer.visible()
                // In shimmer mode the real views are made invisible, so they keep their space; in
                // the other branch the shimmer views are set to gone and take no space.
                mButton.invisible()
                mTitle.invisible()
                mSubTitle.invisible()
            } else {
                mTitle.text = data.cancellationReasonDescription
                mSubTitle.text = data.cancellationReasonExplanation
                mTitleShimmer.stopShimmering()
                mSubTitleShimmer.stopShimmering()
                mTitleShimmer.gone()
                mSubTitleShimmer.gone()
                mButton.visible()
                mTitle.visible()
                mSubTitle.visible()
                mButton.contentDescription = "${data.cancellationReasonDescription} ${data.cancellationReasonExplanation}"
                // For example, with mCheckedPosition at 2, only the row bound at position 2 comes
                // up checked; every other row is unchecked.
                mButton.isChecked = mCheckedPosition == position

                // The callback receives the previously checked position before it is updated
                val titleClick = RxView.clicks(mTitle).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    // The title is a separate view, so a tap on it checks the button by hand; a
                    // tap on the button checks the button through its own radio behavior.
                    mButton.isChecked = true
                    // Example: row 2 was picked and row 4 is tapped, so the callback gets (row 4's
                    // reason, 2) and mCheckedPosition then becomes 4; on the very first tap the
                    // second argument is null.
                    chosenReason?.invoke(data, mCheckedPosition)
                    mCheckedPosition = position;
                }

                // A tap on the button follows the same order as a tap on the title: the callback
                // runs first, then the stored position is updated.
                val clicks = RxView.clicks(mButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    chosenReason?.invoke(data, mCheckedPosition)
                    mCheckedPosition = position;
                }

                // Both subscriptions stay in the composite until the row rebinds or destroy.
                mTitleClick = titleClick
                mClicks = clicks
                mCompositeDisposable.addAll(titleClick, clicks)
            }
        }
    }
}
