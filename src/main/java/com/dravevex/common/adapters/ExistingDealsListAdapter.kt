/*
 * Shows a list of ExistingEvent rows, each filled with the event's description, its id and a fixed
 * status text read from GreenStaticDataManager. The adapter registers itself on the given
 * Lifecycle when it is built, so its ON_DESTROY handler runs. The base adapter asks it for the one
 * row layout, a view holder per row and a diff callback, and each holder's bind passes its cached
 * views and the event to setViewHolder.
 */
package com.dravevex.common.adapters

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.response.loan.ExistingEvent
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable

class ExistingDealsListAdapter(lifecycle: Lifecycle) : BaseRecyclerAdapter<ExistingEvent, ExistingDealsListAdapter.CreditAgreementOldViewHolder, ExistingDealsListAdapter.TermDiff>(), LifecycleObserver {


    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here is what lets the lifecycle call the ON_DESTROY method below; without
        // it, clear never runs.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.existing_deals_item
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, position: Int): CreditAgreementOldViewHolder {
        return CreditAgreementOldViewHolder(view)
    }

    // The status text comes from static text entry 947
    private fun setViewHolder(rootLayout: ConstraintLayout, statusTitle: AppCompatTextView
                , dealNum: AppCompatTextView, agreementStatus: AppCompatTextView, event: ExistingEvent) {
        statusTitle.text = event.eventDescription
        dealNum.text = event.eventId
        agreementStatus.text = GreenStaticDataManager.getStaticText(947)
        // The accessibility text joins description, transaction label, id, status label and status
        // text with nothing added between them, so any spacing has to come from the string
        // resources.
        rootLayout.contentDescription = event.eventDescription + rootLayout.context.getString(R.string.transaction_number) + event.eventId + rootLayout.context.getString(R.string.status) + GreenStaticDataManager.getStaticText(947)
    }

    inner class CreditAgreementOldViewHolder(itemsView: View) :
            BaseViewHolder<ExistingEvent>(itemsView) {

        /**
         * The views are looked up once, when the holder is created, and reused on every bind of
         * that holder.
         */
        private val mRootLayout: ConstraintLayout = itemsView.findViewById(R.id.status_section_item)
        private val mStatusTitle: AppCompatTextView = itemsView.findViewById(R.id.existen_deal_title_item)
        private val mDealNum: AppCompatTextView = itemsView.findViewById(R.id.deal_num_desc)
        private val mAgreementExistenStatusItem: AppCompatTextView = itemsView.findViewById(R.id.existen_deal_status_bold_item)

        override fun bind(data: ExistingEvent, position: Int) {
            setViewHolder(mRootLayout, mStatusTitle, mDealNum, mAgreementExistenStatusItem, data)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }

    class TermDiff : BaseDiffUtil<ExistingEvent>() {
        override fun itemsSame(oldITem: ExistingEvent, newItem: ExistingEvent): Boolean {
            // Rows are matched across list updates by eventId alone, so two events with equal ids
            // count as the same item.
            return oldITem.eventId == newItem.eventId
        }
    }
}
