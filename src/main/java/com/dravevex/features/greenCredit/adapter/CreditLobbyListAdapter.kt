/*
 * Shows credit products as cards that all share one layout. Each card gets a title, a maximum
 * amount with a currency prefix, a subtitle and an icon picked from the item's codes, plus texts
 * from GreenStaticDataManager. Taps on a card are throttled and forwarded with the item's request
 * type, product id, group code and type code. As with the other adapters here, the adapter
 * observes the given lifecycle: each bind adds a click subscription to a shared
 * CompositeDisposable, and ON_DESTROY clears it and releases the callback.
 */
package com.dravevex.features.greenCredit.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.ImmediateCreditProductList
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * This is the only view type: getItemViewType returns it for every position, so every row inflates
 * the multi-channel card layout.
 */
const val MULTI_CHANNEL_CREDIT_CARD = 0
class CreditLobbyListAdapter(lifecycle: Lifecycle, private var positionClick: ((creditType: Int,
                                                                                creditProductId: String,
                                                                                creditProductGroupCode: String,
                                                                                creditTypeCode: String) -> Unit)? = null) :
        BaseRecyclerAdapter<ImmediateCreditProductList, BaseRecyclerAdapter.BaseViewHolder<ImmediateCreditProductList>, CreditLobbyListAdapter.TermDiff>(), LifecycleObserver {

    private val mCompositeDisposable: CompositeDisposable

    /**
     * Registering here ties clear() to the lifecycle passed in, so subscriptions end when that
     * owner is destroyed.
     */
    init {
        mCompositeDisposable = CompositeDisposable()
        lifecycle.addObserver(this)
    }

    override fun getItemViewType(position: Int): Int {
        return MULTI_CHANNEL_CREDIT_CARD
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.credit_multi_channel_card

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<ImmediateCreditProductList> {
        return getViewHolder(view, viewType)
    }

    /**
     * Returns the same holder type whatever value arrives in the second argument.
     */
    private fun getViewHolder(view: View,
                              position: Int): BaseViewHolder<ImmediateCreditProductList> {
        return CreditReasonListViewHolder(view)
    }

    /**
     * The subtitle is picked in a fixed order: a creditTypeCode of "6085" comes first, then a
     * creditRequestTypeCode of "1", then the default. For example, an item with type code 6085 and
     * request type 1 still gets static text 85.
     */
    private fun setViewHolder(list: ImmediateCreditProductList,
                              title: AppCompatTextView,
                              amount: AppCompatTextView,
                              subTitle: AppCompatTextView,
                              image: AppCompatImageView) {
        if (list.creditTypeCode == "6085") {
            subTitle.text = GreenStaticDataManager.getStaticText(85)
        } else if (list.creditRequestTypeCode == "1") {
            subTitle.text = GreenStaticDataManager.getStaticText(96)
        } else {
            subTitle.text = GreenStaticDataManager.getStaticText(86)
        }

        // Four product ids get the immediate icon and 12010 gets the multi-channel icon; for any
        // other id the image is not set, so a recycled view keeps the picture from its last bind.
        if (list.creditProductId == "11010" || list.creditProductId == "21010" || list.creditProductId == "21020" || list.creditProductId == "21030") {
            image.setImageResource(R.drawable.ic_immediate_lobby)
        } else if (list.creditProductId == "12010") {
            image.setImageResource(R.drawable.ic_multi_channel_lobby)
        }
        title.text = list.fullProductName
        // The amount is grouped under Locale.US whatever the device locale is, so 50000 becomes
        // "50,000". It is then passed to formatPreFixSymbol with the nis_symbol string and .6f.
        amount.formatPreFixSymbol(amount.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,d", list.loanMaxAmount), .6f)
    }


    /**
     * Cards are matched by creditProductId, so a new list that reuses an id is treated as the same
     * card.
     */
    class TermDiff : BaseDiffUtil<ImmediateCreditProductList>() {
        override fun itemsSame(oldITem: ImmediateCreditProductList, newItem: ImmediateCreditProductList): Boolean {
            return oldITem.creditProductId == newItem.creditProductId
        }
    }

    inner class CreditReasonListViewHolder(itemsView: View)
        : BaseViewHolder<ImmediateCreditProductList>(itemsView) {

        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.credit_multi_channel_title_text_view)
        private val mTitleAmount = itemsView.findViewById<AppCompatTextView>(R.id.title_amount)
        private val mAmount = itemsView.findViewById<AppCompatTextView>(R.id.credit_multi_channel_amount_text_view)
        private val mSubTitle = itemsView.findViewById<AppCompatTextView>(R.id.credit_multi_channel_sub_title_text_view)
        private val mImage = itemsView.findViewById<AppCompatImageView>(R.id.credit_multi_channel_image_view)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: ImmediateCreditProductList, position: Int) {
            setViewHolder(data, mTitle, mAmount, mSubTitle, mImage)
            // The amount label comes from static text 101 and is set again on every bind.
            mTitleAmount.text = GreenStaticDataManager.getStaticText(101)
            // Removing the previous subscription before adding a new one keeps a recycled holder
            // from firing once for each time it was bound.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // Throttling lets through one tap per BUTTON_DURATION window, and .also keeps the new
            // subscription so the next bind of this holder can remove it.
            mCompositeDisposable.add(RxView.clicks(itemView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Clicks on items without a request type or product id are ignored
                        data.creditRequestTypeCode?.toInt()?.let { creditType ->
                            data.creditProductId?.let { creditProductId ->
                                positionClick?.invoke(
                                        creditType,
                                        creditProductId, data.creditProductGroupCode!!, data.creditTypeCode!!
                                )
                            }
                        }
                    }.also { mClickDisposable = it })
        }
    }

    @Suppress("Unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // clear() disposes every stored subscription but leaves the composite usable, and nulling
        // the callback stops it from being called afterwards.
        mCompositeDisposable.clear()
        positionClick = null
    }
}
