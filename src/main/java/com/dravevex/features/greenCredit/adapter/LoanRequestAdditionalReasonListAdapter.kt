/*
 * Shows loan purpose descriptions as selectable rows and keeps one row highlighted. Each bind sets
 * the row's selected state by comparing its adapter position with selectedItemPosition, then swaps
 * the row's throttled click subscription inside the shared CompositeDisposable. A tap stores the
 * position, redraws every row and passes that position to positionClick. The observer registered
 * in init clears the subscriptions and the callback on ON_DESTROY.
 */
package com.dravevex.features.greenCredit.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.CreditLobbyProductGoals
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LoanRequestAdditionalReasonListAdapter(lifecycle: Lifecycle, private var positionClick: ((Int) -> Unit)? = null) :
        BaseRecyclerAdapter<CreditLobbyProductGoals, LoanRequestAdditionalReasonListAdapter.CreditAdditionalReasonListViewHolder, LoanRequestAdditionalReasonListAdapter.TermDiff>(),
        LifecycleObserver {
    /**
     * Holds every row's click subscription so that ON_DESTROY can dispose them all at once.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Adapter position of the highlighted row, or null when nothing is selected.
     */
    private var selectedItemPosition: Int? = null

    init {
        // This registration is what makes clear run when the lifecycle's owner is destroyed.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.credit_additioal_purpouse_card

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): CreditAdditionalReasonListViewHolder =
            CreditAdditionalReasonListViewHolder(view)

    fun clearSelection() {
        if (selectedItemPosition != null) {
            selectedItemPosition = null
            // The previous highlight's position is not kept, so every row is rebound to
            // re-evaluate isSelected. The null check makes a second call do nothing.
            notifyDataSetChanged()
        }
    }

    private fun setViewHolder(data: CreditLobbyProductGoals, title: AppCompatTextView) {
        title.text = data.loanRequestedPurposeDescription
    }

    inner class CreditAdditionalReasonListViewHolder(itemsView: View) : BaseViewHolder<CreditLobbyProductGoals>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.creditAdditionalReasonListTextView)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: CreditLobbyProductGoals, position: Int) {
            itemView.isSelected = absoluteAdapterPosition == selectedItemPosition
            setViewHolder(data, mTitle)
            // A recycled holder still carries the subscription from its last bind, and removing it
            // from the composite disposes it, so each row listens once.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst keeps the first tap and drops any further taps within BUTTON_DURATION
            // milliseconds.
            mClickDisposable =
                RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    // Read before the refresh, which leaves the row without a position until it
                    // is bound again.
                    val clickedPosition = absoluteAdapterPosition
                    selectedItemPosition = clickedPosition
                    notifyDataSetChanged()
                    // The callback runs after the refresh is requested, so listeners see the new
                    // selection already stored.
                    positionClick?.invoke(clickedPosition)
                }
            mClickDisposable?.let { mCompositeDisposable.add(it) }
        }

    }


    class TermDiff : BaseDiffUtil<CreditLobbyProductGoals>() {
        override fun itemsSame(oldItem: CreditLobbyProductGoals, newItem: CreditLobbyProductGoals): Boolean =
                oldItem.loanPurpose == newItem.loanPurpose

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
        // Dropping the callback stops late clicks from reaching a destroyed screen.
        positionClick = null
    }
}
