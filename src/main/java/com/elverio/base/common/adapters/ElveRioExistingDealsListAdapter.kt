/*
 * Shows a list of ExistingEvent items as rows of a recycler adapter built on BaseRecyclerAdapter.
 * Each row gets the event's description, its eventId and static text number 947. On construction
 * the adapter registers itself as an observer of the given lifecycle, and it clears its
 * CompositeDisposable when that lifecycle is destroyed. Diffing treats two events as the same item
 * when their eventId values match.
 */
package com.elverio.base.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.elverio.R
import com.elverio.credit_data_api.network.chana.response.ExistingEvent
import com.elverio.staticloader.ElveRioStaticDataManager
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

class ElveRioExistingDealsListAdapter(lifecycle: Lifecycle) : BaseRecyclerAdapter<ExistingEvent, ElveRioExistingDealsListAdapter.CreditAgreementOldViewHolder, ElveRioExistingDealsListAdapter.TermDiff>(), LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Because registration happens here, the adapter must be built with the lifecycle whose
     * destruction should trigger clear.
     */
    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.credit_data_law_existing_deals_item

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CreditAgreementOldViewHolder {
        return CreditAgreementOldViewHolder(view)
    }

    private fun setViewHolder(
        statusTitle: AppCompatTextView,
        dealNum: AppCompatTextView,
        agreementExistenStatusItem: AppCompatTextView,
        term: ExistingEvent
    ) {
        statusTitle.text = term.eventDescription
        dealNum.text = term.eventId
        // The same static text goes on every row, whatever the event.
        agreementExistenStatusItem.text = ElveRioStaticDataManager.getStaticText(947)
    }

    /**
     * It is inner so that bind can call the adapter's private setViewHolder, and the three views
     * are looked up once per holder rather than on each bind.
     */
    inner class CreditAgreementOldViewHolder(itemsView: View) : BaseViewHolder<ExistingEvent>(itemsView) {

        private val mStatusTitle: AppCompatTextView = itemsView.findViewById(R.id.existen_deal_title_item)
        private val mDealNum: AppCompatTextView = itemsView.findViewById(R.id.deal_num_desc)
        private val mAgreementExistenStatusItem: AppCompatTextView = itemsView.findViewById(R.id.existen_deal_status_bold_item)

        override fun bind(data: ExistingEvent, position: Int) {
            setViewHolder(mStatusTitle, mDealNum, mAgreementExistenStatusItem, data)
        }
    }

    class TermDiff : BaseDiffUtil<ExistingEvent>() {
        override fun itemsSame(oldITem: ExistingEvent, newItem: ExistingEvent): Boolean {
            // Only eventId decides item identity, so events that share an id are matched as the
            // same row.
            return oldITem.eventId == newItem.eventId
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }
}
