/*
 * Shows a list of up cards in a RecyclerView, picking a full card row or a shimmering placeholder
 * row for each item by its isLoading flag. Real rows show a title, a formatted balance and charge
 * and discharge buttons. Throttled clicks on those buttons call the listener with the item and
 * true for charge or false for discharge. Click subscriptions from every card holder collect in
 * one shared CompositeDisposable. That container is cleared, and the listener dropped, when the
 * observed lifecycle reaches ON_DESTROY, which happens only after the adapter is added as an
 * observer to a lifecycle.
 */
package com.branotec.bl.features.flows.upCard.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.upcard.UpCardDataItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The listener receives the bound item and a flag that is true for the charge button and false for
 * the discharge button; it may be null, in which case clicks do nothing.
 */
class UpCardListAdapter(listener: ((item: UpCardDataItem, isCharge: Boolean) -> Unit)?) : BaseRecyclerAdapter<UpCardDataItem, BaseRecyclerAdapter.BaseViewHolder<UpCardDataItem>, UpCardListAdapter.CardDiff>(), LifecycleObserver{

    /**
     * Readable from outside but only reassigned inside the adapter, where onActivityDestroy sets
     * it to null.
     */
    var listener = listener
        private set

    /**
     * Shared by all UpCardViewHolder instances: each bind adds that holder's click group here, so
     * one clear on destroy disposes every live subscription.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * View type 0 builds a full card holder; any other value builds a placeholder holder, matching
     * the layouts chosen in getLayoutId.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<UpCardDataItem> {
        return if (viewType == 0) {
            UpCardViewHolder(view)
        } else {
            LoadingUpCardViewHolder(view)
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<UpCardDataItem> = getViewHolder(view, viewType)

    // Loading placeholders use view type 1, real cards view type 0
    override fun getItemViewType(position: Int): Int {
        return if ((mItems[position]).isLoading) {
            1
        } else {
            0
        }
    }

    /**
     * Must stay in step with getViewHolder: each holder looks up its views by id in its
     * constructor, so pairing a holder with the other layout would fail when a missing view is
     * assigned to a non-null field.
     */
    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 0) {
            R.layout.item_up_card_intro_view
        } else {
            R.layout.item_up_card_intro_loading
        }
    }

    override fun getDiffUtilCallback(): CardDiff = CardDiff()

    /**
     * Runs only if the adapter was added as an observer of a lifecycle; nulling the listener makes
     * any click that still arrives call nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        listener = null
    }

    inner class UpCardViewHolder(cardView: View) : BaseViewHolder<UpCardDataItem>(cardView) {
        private val mUpCardTitle: AppCompatTextView = cardView.findViewById(R.id.up_card_item_name_text)
        private val mUpCardCharge: AppCompatButton = cardView.findViewById(R.id.up_card_item_charge_card_button)
        private val mUpCardDischarge: AppCompatButton = cardView.findViewById(R.id.up_card_item_discharge_card_button)
        private val mUpCardBalance: AppCompatTextView = cardView.findViewById(R.id.up_card_item_balance_nis_text)
        private val mUpCardBalanceTitle: AppCompatTextView = cardView.findViewById(R.id.up_card_item_balance_title)
        private var mClickDisposable: CompositeDisposable? = null

        override fun bind(data: UpCardDataItem, position: Int) {
            // A null or empty partyComments falls back to the card number suffix, so a card with
            // no comment still gets a title.
            if (data.partyComments.isNullOrEmpty()){
                mUpCardTitle.text = data.plasticCardNumberSuffix
            } else {
                mUpCardTitle.text = data.partyComments
            }

            // Only the exact strings "0" and "0.0" count as a zero balance and disable discharge;
            // a value such as "0.00", or null, leaves the button enabled.
            if (data.plasticCardBalanceAmount == "0.0" || data.plasticCardBalanceAmount == "0") {
                mUpCardDischarge.isEnabled = false
                mUpCardDischarge.setTextColor(ContextCompat.getColor(mUpCardTitle.context, R.color.colorAccent))
            } else {
                mUpCardDischarge.isEnabled = true
                mUpCardDischarge.setTextColor(ContextCompat.getColor(mUpCardTitle.context, R.color.blue_marine))
            }
            // A null balance skips formatting and clears the balance view.
            data.plasticCardBalanceAmount?.apply { mUpCardBalance.formatCurrency(this, .75F, mUpCardTitle.context.getString(R.string.nis_symbol)) }
                    ?: run { mUpCardBalance.text = "" }
            // The keys 1110 and 1111 also label the placeholder buttons, so the button texts stay
            // the same when a placeholder row is replaced by a real one.
            mUpCardBalanceTitle.text = StaticDataManager.getStaticText(1109)
            mUpCardCharge.text = StaticDataManager.getStaticText(1110)
            mUpCardDischarge.text = StaticDataManager.getStaticText(1111)

            // throttleFirst passes the first click and drops further clicks within BUTTON_DURATION
            // milliseconds. Each subscription stays in mCompositeDisposable until the holder is
            // rebound or destroyed.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // Both lambdas capture this bind's data, so a click reports the item shown now;
            // CompositeDisposable.remove above also disposes the previous group, so a recycled
            // holder does not report its old item as well.
            mClickDisposable = CompositeDisposable(
                    RxView.clicks(mUpCardDischarge).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe{ listener?.invoke(data, false) },
                    RxView.clicks(mUpCardCharge).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe{ listener?.invoke(data, true) }
            ).also { mCompositeDisposable.add(it) }
        }
    }

    /**
     * Two items count as the same row when their card number suffixes are equal, so list updates
     * treat them as one row rather than a removal plus an insertion.
     */
    class CardDiff : BaseDiffUtil<UpCardDataItem>(){
        override fun itemsSame(oldItem: UpCardDataItem, newItem: UpCardDataItem): Boolean {
            return  oldItem.plasticCardNumberSuffix == newItem.plasticCardNumberSuffix
        }
    }

    /**
     * Ignores the item's data: binding only starts the shimmer effect on the three text
     * placeholders and sets the two button labels.
     */
    inner class LoadingUpCardViewHolder(itemsView: View) : BaseViewHolder<UpCardDataItem>(itemsView) {
        private val mUpCardTitle: ShimmerTextView = itemsView.findViewById(R.id.up_card_item_loading_name)
        private val mUpCardBalance: ShimmerTextView = itemsView.findViewById(R.id.up_card_item_balance_shimmer)
        private val mUpCardText: ShimmerTextView = itemsView.findViewById(R.id.up_card_item_loading_title)
        private val mUpCardItemChargeLoading: AppCompatButton = itemsView.findViewById(R.id.up_card_item_charge_loading)
        private val mUpCardItemDischargeLoading: AppCompatButton = itemsView.findViewById(R.id.up_card_item_discharge_loading)

        override fun bind(data: UpCardDataItem, position: Int) {
            mUpCardTitle.startShimmering()
            mUpCardBalance.startShimmering()
            mUpCardText.startShimmering()
            mUpCardItemChargeLoading.text = StaticDataManager.getStaticText(1110)
            mUpCardItemDischargeLoading.text = StaticDataManager.getStaticText(1111)
        }
    }
}
