/*
 * Lists mortgages as cards, each showing type, id or label, last payment and remaining balance,
 * with a nested list of its routes driven by a MortgageRoutesAdapter. Route taps flow through the
 * nested adapter to mortgageRouteData. The more-details button reports the card's adapter position
 * to mMoreDetailsClicked. Click subscriptions from all cards share one CompositeDisposable, which
 * clean empties on ON_DESTROY.
 */
package com.branotec.bl.features.worlds.mortgageWorld.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.mortgageWorld.MortgageRouteData
import com.branotec.bl.model.response.mortgageWorld.Mortgages
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MortgagesAdapter(val lifecycle: Lifecycle, mMoreDetailsClicked: ((Int) -> Unit)?,
                       mortgageRouteData: ((MortgageRouteData) -> Unit)?) : BaseRecyclerAdapter<Mortgages, MortgagesAdapter.MortgagesViewHolder, MortgagesAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Read inside each tap handler, so setting it to null in clean makes later taps do nothing.
     */
    var mMoreDetailsClicked: ((Int) -> Unit)? = mMoreDetailsClicked
        private set
    /**
     * Passed unchanged to every nested MortgageRoutesAdapter built in bind; each nested adapter
     * drops its own reference in its clean.
     */
    var mortgageRouteData: ((MortgageRouteData) -> Unit)? = mortgageRouteData
        private set
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int = R.layout.item_mortgage_world_mortgage

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): MortgagesViewHolder = MortgagesViewHolder(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        mCompositeDisposable.clear()
        mMoreDetailsClicked = null
    }

    class TermDiff : BaseDiffUtil<Mortgages>() {
        /**
         * Cards are matched by mortgageLoanSerialId, so two cards that both lack an id compare
         * equal.
         */
        override fun itemsSame(oldITem: Mortgages, newItem: Mortgages): Boolean = oldITem.mortgageLoanSerialId == newItem.mortgageLoanSerialId
    }

    inner class MortgagesViewHolder(itemsView: View) : BaseViewHolder<Mortgages>(itemsView) {

        private var mMortgageRoutesAdapter: MortgageRoutesAdapter? = null
        private var mMoreDetailsDisposable: Disposable? = null
        private var mType: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_type)
        private val mIdOrLabel: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_id_or_label)
        private val mDetailsLink: AppCompatButton = itemsView.findViewById(R.id.mortgage_card_details_link)
        private val mLastPaymentTitle: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_last_payment_title)
        private val mLastPaymentAmount: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_last_payment_amount)
        private val mTotalLeftoverTitle: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_total_leftover_title)
        private val mTotalLeftoverAmount: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_total_leftover_amount)
        private val mRoutesList: RecyclerView = itemsView.findViewById(R.id.mortgage_card_routes_list)
        private val mMoreDetailsBtn: AppCompatButton = itemsView.findViewById(R.id.mortgage_card_more_details_btn)

        override fun bind(data: Mortgages, position: Int) {

            mType.text = mType.context.getString(R.string.mortgage_world_type, data.interestTypeDescription, data.linkageTypeDescription)
            // A non-empty product label wins; a null or empty one falls back to the
            // mortgage_world_id string filled with the serial id.
            if (!data.productLabel.isNullOrEmpty()) {
                mIdOrLabel.text = data.productLabel
            } else {
                mIdOrLabel.text = mIdOrLabel.context.getString(R.string.mortgage_world_id, data.mortgageLoanSerialId)
            }
            mDetailsLink.text = StaticDataManager.getStaticText(49)
            mLastPaymentTitle.text = StaticDataManager.getStaticText(3757)
            // A null payment or balance reaches formatCurrency as an empty string.
            mLastPaymentAmount.formatCurrency(data.paymentAmount.orEmpty(), 0.9f)
            mTotalLeftoverTitle.text = StaticDataManager.getStaticText(3762)
            mTotalLeftoverAmount.formatCurrency(data.revaluedBalance.orEmpty(), 0.6f)

            // A fresh nested adapter is built on every bind, so a recycled card never shows
            // another mortgage's routes. When subLoanData is null it gets no items and no mortgage
            // id. The previous one is unregistered and cleaned first, so it is not kept until
            // destroy.
            mMortgageRoutesAdapter?.let { lifecycle.removeObserver(it); it.clean() }
            // The nested adapter registers itself on the shared lifecycle in its init, so only the
            // newest nested adapter of this card stays observed.
            mMortgageRoutesAdapter = MortgageRoutesAdapter(lifecycle, mortgageRouteData)
            // setMortgageId runs only together with setItems, so a route tap carries this card's
            // serial id, or an empty id when the card has none.
            data.subLoanData?.let {
                mMortgageRoutesAdapter?.setItems(it)
                mMortgageRoutesAdapter?.setMortgageId(data.mortgageLoanSerialId.orEmpty())
            }

            // Assigning the new adapter detaches the previous nested adapter from this list, and a
            // new LinearLayoutManager is set on each bind.
            mRoutesList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mMortgageRoutesAdapter
            }

            // Built after all the texts above are set, so it describes this mortgage and not the
            // one the card showed before.
            mMoreDetailsBtn.contentDescription = "${mType.text}, ${mIdOrLabel.text}, ${mTotalLeftoverTitle.text}, ${mTotalLeftoverAmount.text}, ${mLastPaymentTitle.text}, ${mLastPaymentAmount.text}, ${mDetailsLink.text}, "
            // Reports the card's current adapter position at tap time. Cards
            // without a loan serial id ignore the tap, and taps within BUTTON_DURATION of the last
            // accepted one are dropped.
            mMoreDetailsDisposable?.let { mCompositeDisposable.remove(it) }
            mMoreDetailsDisposable = RxView.clicks(mMoreDetailsBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // The bind-time position argument is not used, because inserts and removals can
                // shift the card without rebinding it. NO_POSITION is returned while the card has
                // no current item.
                val currentPosition = adapterPosition
                if (data.mortgageLoanSerialId != null && currentPosition != RecyclerView.NO_POSITION) {
                    mMoreDetailsClicked?.invoke(currentPosition)
                }
            }.apply { mCompositeDisposable.add(this) }
        }
    }
}
