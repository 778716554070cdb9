/*
 * Shows a list of loan purpose items as one-line text rows and reports taps back to the caller by
 * row position. The base adapter asks this class for the layout, the diff callback and the holder,
 * and each holder fills its text on bind. Each bind also subscribes a throttled click stream into
 * one shared CompositeDisposable. The adapter registers itself as a lifecycle observer when built,
 * and on destroy it cancels all click subscriptions and drops the callback so later taps do
 * nothing.
 */
package com.dravevex.features.greenCredit.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CreditAdditionalReasonListAdapter(lifecycle: Lifecycle, private var positionClick: ((position: Int) -> Unit)?=null) :
        BaseRecyclerAdapter<ValuesItem, CreditAdditionalReasonListAdapter.CreditAdditionalReasonListViewHolder, CreditAdditionalReasonListAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Holds the click subscription of every bound holder so they can all be cancelled together in
     * clear().
     */
    private val mCompositeDisposable = CompositeDisposable()
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.credit_additioal_purpouse_card
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CreditAdditionalReasonListViewHolder {
        return CreditAdditionalReasonListViewHolder(view)
    }

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Uses the Hebrew description when it is present and otherwise falls back to the
     * requested-purpose description; if both are null the row shows empty text.
     */
    private fun setViewHolder(item: ValuesItem, view: AppCompatTextView) {
        if (item.hebrewPurposeDescription!=null) {
            view.text = item.hebrewPurposeDescription
        }
        else {
            view.text = item.loanRequestedPurposeDescription
        }
    }

    /**
     * Rows are matched by loanPurpose alone, so two items with the same purpose code count as one
     * entry when the list is diffed.
     */
    class TermDiff : BaseDiffUtil<ValuesItem>() {
        override fun itemsSame(oldITem: ValuesItem, newItem: ValuesItem): Boolean {
            return oldITem.loanPurpose == newItem.loanPurpose
        }
    }

    inner class CreditAdditionalReasonListViewHolder(itemsView: View)
        : BaseViewHolder<ValuesItem>(itemsView) {

        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.creditAdditionalReasonListTextView)
        private var mClickDisposable: Disposable? = null
        override fun bind(data: ValuesItem, position: Int) {
            setViewHolder(data, mTitle)
            // Holders are recycled, so the subscription from this holder's previous bind is
            // removed from the composite, which also disposes it, before a new one is made.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst passes the first tap and drops further taps inside the BUTTON_DURATION
            // window, so a quick double tap reports the captured position only once.
            val disposable = RxView.clicks(itemView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { positionClick?.invoke(position) }
            mClickDisposable = disposable
            mCompositeDisposable.add(disposable)
        }
    }


    @Suppress("Unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
        // Dropping the callback after clearing means any click still in flight invokes nothing,
        // and the adapter no longer holds the caller.
        positionClick = null
    }
}
