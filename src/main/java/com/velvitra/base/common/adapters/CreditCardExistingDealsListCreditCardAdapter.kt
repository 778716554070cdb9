/*
 * Shows a RecyclerView list of existing deal events. Each row displays the event description, the
 * event id and a status text taken from CreditCardStaticDataManager, which is the same for every
 * row. The base adapter inflates one layout for every view type and builds view holders through
 * the overrides here. It diffs items with TermDiff, which treats two events as the same item when
 * their ids match. The adapter observes the given lifecycle and clears its disposable container on
 * destroy.
 */
package com.velvitra.base.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvitra.R
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.elverio.credit_data_api.network.chana.response.ExistingEvent
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

class CreditCardExistingDealsListCreditCardAdapter(
    lifecycle: Lifecycle
) : BaseRecyclerAdapter<ExistingEvent, CreditCardExistingDealsListCreditCardAdapter.CreditAgreementOldViewHolder,
    CreditCardExistingDealsListCreditCardAdapter.TermDiff>()
    , LifecycleObserver {
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here lets clear run on ON_DESTROY without the owner having to call it.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.credit_card_existing_deals_item_credit_card
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CreditAgreementOldViewHolder {
        return CreditAgreementOldViewHolder(view)
    }

    /**
     * Declared inner so that bind can call the adapter's private setViewHolder.
     */
    inner class CreditAgreementOldViewHolder(itemsView: View) :
        BaseViewHolder<ExistingEvent>(itemsView) {

        private val mStatusTitle: AppCompatTextView =
            itemsView.findViewById(R.id.existen_deal_title_item)

        private val mDealNum: AppCompatTextView = itemsView.findViewById(R.id.deal_num_desc)
        private val mAgreementExistenStatusItem: AppCompatTextView =
            itemsView.findViewById(R.id.existen_deal_status_bold_item)

        override fun bind(data: ExistingEvent, viewType: Int) {
            setViewHolder(
                mStatusTitle, mDealNum, mAgreementExistenStatusItem,
                data
            )
        }
    }

    class TermDiff : BaseDiffUtil<ExistingEvent>() {
        override fun itemsSame(oldITem: ExistingEvent, newItem: ExistingEvent): Boolean {
            // Only eventId is compared, so two events with equal ids count as the same item even
            // when their descriptions differ.
            return oldITem.eventId == newItem.eventId
        }
    }

    private fun setViewHolder(
        titleView: AppCompatTextView, dealNumView: AppCompatTextView,
        statusView: AppCompatTextView, event: ExistingEvent
    ) {
        titleView.text = event.eventDescription
        dealNumView.text = event.eventId
        // Every row gets the same static text, whatever the event's data.
        statusView.text = CreditCardStaticDataManager.getStaticText(947)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }
}
