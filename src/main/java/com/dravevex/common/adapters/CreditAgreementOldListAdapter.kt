/*
 * Shows a list of existing events in a RecyclerView, each row giving an event's description as its
 * title and its eventId as the second line. On creation the adapter registers itself with the
 * given lifecycle, so its disposable set is cleared when that lifecycle reaches ON_DESTROY.
 */
package com.dravevex.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.ralraro.response.loan.ExistingEvent
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

class CreditAgreementOldListAdapter(lifecycle: Lifecycle) :
    BaseRecyclerAdapter<ExistingEvent, CreditAgreementOldListAdapter.CreditAgreementOldViewHolder, CreditAgreementOldListAdapter.TermDiff>(),
    LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering in init ties clear() to the passed lifecycle, so no separate call is needed.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(itemViewType: Int) = R.layout.agreement_old_transaction_list_item

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(itemView: View, viewType: Int) = CreditAgreementOldViewHolder(itemView)

    private fun setViewHolder(
        mTitle: AppCompatTextView,
        mDescription: AppCompatTextView,
        data: ExistingEvent
    ) {
        with(mTitle)
        {
            text = data.eventDescription
        }
        with(mDescription)
        {
            // The eventId shown here is also the field TermDiff uses to match items.
            text = data.eventId
        }
    }

    class TermDiff : BaseDiffUtil<ExistingEvent>() {
        /**
         * Old and new items with equal eventId are matched as the same item.
         */
        override fun itemsSame(oldITem: ExistingEvent, newItem: ExistingEvent) =
            oldITem.eventId == newItem.eventId
    }

    inner class CreditAgreementOldViewHolder(itemsView: View) :
        BaseViewHolder<ExistingEvent>(itemsView) {
        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.old_agreement_credit_title_item)
        private val mDescription: AppCompatTextView = itemsView.findViewById(R.id.old_agreement_credit_description_item)
        override fun bind(data: ExistingEvent, position: Int) {
            setViewHolder(mTitle, mDescription, data)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }
}
