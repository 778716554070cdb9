/*
 * Lists plastic cards, one row per card showing its type, number suffix, image and holder name,
 * and passes the tapped card to the chosenCard callback. The holder name is adapter-wide state:
 * updatePartyName sets it and every bind reads it, so it must be called before the first row binds
 * or the lateinit access throws. Each row's click subscription lives in one CompositeDisposable
 * that the adapter owns. A rebind swaps that subscription, and the destroy hook disposes all of
 * them and drops the callback.
 */
package com.branotec.bl.features.flows.cancelCreditCard.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.CardResource
import com.branotec.bl.model.response.cancelCreditCard.PlasticCard
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * chosenCard is nullable and can be reassigned; once it is null, clicks still arrive but the safe
 * call ignores them.
 */
class CancelCardIntroAdapter(var chosenCard: ((PlasticCard) -> Unit)? = null) : BaseRecyclerAdapter<PlasticCard, CancelCardIntroAdapter.CancelCardViewHolder, CancelCardIntroAdapter.TermDiff>(), LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * The same name is shown on every row; both fields stay uninitialized until updatePartyName
     * runs.
     */
    private lateinit var mFirstName: String
    private lateinit var mLastName: String

    override fun getLayoutId(viewType: Int) = R.layout.item_cancel_card_intro_card

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = CancelCardViewHolder(view)

    /**
     * Fires only if the adapter is registered as an observer of a lifecycle; clear() disposes
     * every row subscription but leaves the composite usable for later binds.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        chosenCard = null
        mCompositeDisposable.clear()
    }

    class TermDiff : BaseDiffUtil<PlasticCard>() {
        /**
         * Cards count as the same item when their number suffixes are equal, so two cards with the
         * same suffix are matched to each other by the diff.
         */
        override fun itemsSame(oldITem: PlasticCard, newItem: PlasticCard) =
                oldITem.plasticCardNumberSuffix == newItem.plasticCardNumberSuffix
    }

    inner class CancelCardViewHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<PlasticCard>(itemsView) {

        private val mCreditCardImage = itemView.findViewById<AppCompatImageView>(R.id.cancel_card_ic_image)
        private val mCancelCardTitle = itemView.findViewById<AppCompatTextView>(R.id.cancel_card_name)
        private val mCancelCardNumber = itemView.findViewById<AppCompatTextView>(R.id.card_num_info)
        private val mCancelCardOwnerName = itemView.findViewById<AppCompatTextView>(R.id.card_owner_name)
        private val mCardNumTitle = itemView.findViewById<AppCompatTextView>(R.id.card_num)
        private var mClickDisposable: Disposable? = null

        /**
         * Every text and accessibility description is rewritten on each bind, because a recycled
         * row still holds the values of the card it showed before.
         */
        override fun bind(data: PlasticCard, position: Int) {
            mCancelCardTitle.text = data.plasticCardTypeDescription
            mCancelCardTitle.contentDescription = "סוג כרטיס ${data.plasticCardTypeDescription}"
            mCancelCardOwnerName.contentDescription = "שם ${mCancelCardOwnerName.context.getString(R.string.general_first_var_second_var, mFirstName, mLastName)}"
            mCancelCardNumber.text = data.plasticCardNumberSuffix
            mCancelCardNumber.contentDescription = "${StaticDataManager.getStaticText(1497)} ${data.plasticCardNumberSuffix}"
            mCancelCardOwnerName.text = mCancelCardOwnerName.context.getString(R.string.general_first_var_second_var, mFirstName, mLastName)
            // The card's image code is mapped to a drawable resource through CardResource.
            mCreditCardImage.setImageResource(CardResource().getResource(data.plasticCardImageCode))
            mCardNumTitle.text = StaticDataManager.getStaticText(1497)
            // throttleFirst passes the first click and drops any others within BUTTON_DURATION ms.
            // Each bind replaces the row's previous subscription.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe { chosenCard?.invoke(data) }.also { mCompositeDisposable.add(it) }
        }
    }

    /**
     * Empties the list and redraws every row at once, without running the diff.
     */
    fun clear() {
        mItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Rows already on screen keep the old name; the new one appears only as rows rebind.
     */
    fun updatePartyName(firstName: String, lastName: String) {
        mFirstName = firstName
        mLastName = lastName
    }
}
