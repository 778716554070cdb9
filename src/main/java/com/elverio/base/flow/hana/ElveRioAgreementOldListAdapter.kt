/*
 * Recycler adapter that lists existing credit events, showing each event's description as the
 * title and its id as the second line. Rows are matched for diffing by event id. It observes the
 * lifecycle passed to the constructor, registering in init, and clears its disposable container on
 * destroy.
 */
package com.elverio.base.flow.hana

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.elverio.R
import com.elverio.credit_data_api.network.chana.response.ExistingEvent
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * @param lifecycle Lifecycle - allow to bind adapter lifecycle to composite disposable
 */
class ElveRioAgreementOldListAdapter(lifecycle: Lifecycle) :
    BaseRecyclerAdapter<ExistingEvent, ElveRioAgreementOldListAdapter.CreditAgreementOldViewHolder, ElveRioAgreementOldListAdapter.TermDiff>(),
    LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    class TermDiff : BaseDiffUtil<ExistingEvent>() {
        /**
         * Two events are the same item when their ids match; changes to the description do not
         * alter identity.
         */
        override fun itemsSame(
            oldITem: ExistingEvent,
            newItem: ExistingEvent
        ): Boolean =
            oldITem.eventId == newItem.eventId
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.credit_data_law_agreement_old_transaction_list_item
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): CreditAgreementOldViewHolder = CreditAgreementOldViewHolder(view)

    /**
     * Existing credit events list ViewHolder
     * @param itemsView View
     */
    inner class CreditAgreementOldViewHolder(itemsView: View) :
        BaseViewHolder<ExistingEvent>(itemsView) {

        private val mTitle: AppCompatTextView =
            itemsView.findViewById(R.id.old_agreement_credit_title_item)
        private val mDescription: AppCompatTextView =
            itemsView.findViewById(R.id.old_agreement_credit_description_item)

        // Delegates to the adapter-level setViewHolder, which this inner class can reach because
        // it holds a reference to the outer adapter.
        override fun bind(
            data: ExistingEvent,
            position: Int
        ) {
            setViewHolder(mTitle, mDescription, data)
        }
    }

    private fun setViewHolder(
        mTitle: AppCompatTextView,
        mDescription: AppCompatTextView,
        data: ExistingEvent
    ) {
        mTitle.text = data.eventDescription
        mDescription.text = data.eventId
    }

    /**
     * Clear disposable on destroy
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // Runs through the lifecycle observation registered in init once the owner reaches
        // ON_DESTROY. clear disposes current subscriptions but leaves the container usable
        // afterwards.
        mCompositeDisposable.clear()
    }
}
