/*
 * Shows a list of credit cards the user can pick from. Each row gets a brand icon, product name,
 * card suffix and owner name, and a tap reports the card's serial id and operational company code
 * through the adapter's callback. Row click subscriptions are collected in one
 * CompositeDisposable, which the adapter empties when the lifecycle passed to its constructor
 * reaches ON_DESTROY. The adapter should therefore be built with the lifecycle of the screen that
 * hosts the list.
 */
package com.velvitra.features.flows.blockMyCreditCard.adapter

import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.velvitra.R
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsResponse
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * The callback is a var so it can be set after construction; while it is null, taps are still
 * received but do nothing.
 */
class BlockMyCreditCardCardsAdapter(lifecycle: Lifecycle, var chosenOptionId: ((String, String) -> Unit)? = null) : BaseRecyclerAdapter<BlockMyCreditCardCreditCardsResponse, BlockMyCreditCardCardsAdapter.CardsViewHolder, BlockMyCreditCardCardsAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Registers the adapter as an observer so that onDestroy below runs when the given lifecycle
     * is destroyed.
     */
    init {
        lifecycle.addObserver(this)
    }

    private val mCompositeDisposable = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // clear disposes every collected click subscription but keeps the container usable, so any
        // bind after this still registers its click.
        mCompositeDisposable.clear()
    }

    override fun getDiffUtilCallback() = TermDiff()

    @LayoutRes
    override fun getLayoutId(viewType: Int) = R.layout.item_block_my_credit_card_choose_credit_card_card

    override fun instantiateViewHolder(view: View, viewType: Int) = CardsViewHolder(view)

    class TermDiff : BaseDiffUtil<BlockMyCreditCardCreditCardsResponse>() {
        // Old and new responses count as the same row when their equals says so, so a change to
        // any field that equality compares gives a different row.
        override fun itemsSame(oldITem: BlockMyCreditCardCreditCardsResponse, newItem: BlockMyCreditCardCreditCardsResponse) = oldITem == newItem
    }

    /**
     * The holder is inner so it can reach the adapter's callback and disposable; its six views are
     * looked up once per holder and reused on every bind.
     */
    inner class CardsViewHolder(val itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<BlockMyCreditCardCreditCardsResponse>(itemsView) {
        private val mBrandIcon: AppCompatImageView = itemsView.findViewById(R.id.choose_credit_card_brand_icon)
        private val mCardName: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_card_name)
        private val mLastDigitsTitle: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_last_digits_title)
        private val mLastDigits: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_last_digits)
        private val mOwnerTitle: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_owner_title)
        private val mOwner: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_owner)

        /**
         * Holders are reused for other cards, so each bind overwrites the icon, texts and owner
         * name rather than relying on what the layout starts with.
         */
        override fun bind(data: BlockMyCreditCardCreditCardsResponse, position: Int) {
            // Card types other than the two known ones, and plastic image codes not listed below,
            // leave the icon empty.
            mBrandIcon.setImageDrawable(null)
            // Example: type 1 with image code 101 takes the first icon, and type 1 with 270 takes
            // the third; type 2 gets the direct icon whatever its image code. No code appears in
            // two of the lists, so the branch order does not change the result.
            when (data.cardTypeCode) {
                CREDIT_CARD_REGULAR -> {
                    // Brand icon is chosen by the plastic card image code
                    when ((data.plasticCardImageCode)) {
                        in listOf(0, 101, 104) -> mBrandIcon.setImageResource(R.drawable.ic_card_type_isracard)
                        in listOf(262, 62, 257, 213, 13, 266, 261, 258, 260, 259, 267, 273, 274, 269, 268) -> mBrandIcon.setImageResource(R.drawable.ic_card_type_mastercard)
                        in listOf(271, 115, 270, 272, 275) -> mBrandIcon.setImageResource(R.drawable.ic_card_type_visa)
                        in listOf(254, 255, 110, 10, 119, 124, 117, 253, 252) -> mBrandIcon.setImageResource(R.drawable.ic_card_type_amex)
                    }
                }
                CREDIT_CARD_DIRECT -> {
                    mBrandIcon.setImageResource(R.drawable.ic_card_type_direct)
                }
            }
            mCardName.text = data.cardVendorProductName
            // Both titles are fixed texts read from CreditCardStaticDataManager by numeric key,
            // not taken from the card.
            mLastDigitsTitle.text = CreditCardStaticDataManager.getStaticText(8)
            mLastDigits.text = data.cardSuffix

            mOwnerTitle.text = CreditCardStaticDataManager.getStaticText(9)
            mOwner.text = "${data.partyFirstName} ${data.partyLastName}"

            // throttleFirst passes the first tap and drops any further tap within BUTTON_DURATION
            // milliseconds. If that were 1000, taps at 0 and 400 ms would give one callback and a
            // tap at 1200 ms a second one. A missing serial id or company code reaches the
            // callback as an empty string.
            mCompositeDisposable.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                chosenOptionId?.invoke(data.creditCardSerialId
                        ?: "", data.operationalCompanyCode ?: "")
            })
        }
    }
}
