/*
 * Displays the restorable credit cards in a RecyclerView. Each item's type chooses one of three
 * rows: a card row, a placeholder row with shimmering text, or a shimmering navigator row. The
 * type picks both the layout and the view holder, and the card holder then branches again on the
 * same type to show either the card or placeholders. Card rows pass throttled taps to onItemClick
 * with the bound position and item. The adapter registers itself with the given lifecycle, and all
 * click subscriptions live in one shared composite that is disposed on ON_DESTROY.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.adapter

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
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardCodeLobbyCode
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * onItemClick may be null; taps are then still observed, but nothing is called. Constructing the
 * adapter also adds it as an observer of lifecycle.
 */
class RestoreCreditCardCodeAdapter(lifecycle: Lifecycle, val onItemClick: ((Int, RestoreCreditCardCodeLobbyCode) -> Unit)?)
    : BaseRecyclerAdapter<RestoreCreditCardCodeLobbyCode,
        BaseRecyclerAdapter.BaseViewHolder<RestoreCreditCardCodeLobbyCode>, RestoreCreditCardCodeAdapter.TermDiff>(), LifecycleObserver {

    private var mDelayCounter = 200L
    /**
     * Holds the click subscriptions of every card holder. Once it is disposed on ON_DESTROY,
     * RxJava disposes anything added afterwards at once, so rows bound after that react to no
     * taps.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    /**
     * CATEGORY_MASK gets the navigator shimmer layout. Every other type, NONE_MASK included, gets
     * the card layout, whose holder shows either card data or placeholders.
     */
    override fun getLayoutId(viewType: Int): Int = when (viewType) {
        CATEGORY_MASK -> R.layout.item_restore_credit_card_navigator_shimmer
        CARD_MASK -> R.layout.item_restore_credit_card
        else -> R.layout.item_restore_credit_card
    }

    /**
     * Must agree with getLayoutId, because each holder looks up views by ids that exist only in
     * the layout chosen for the same view type.
     */
    override fun instantiateViewHolder(itemView: View, viewType: Int): BaseViewHolder<RestoreCreditCardCodeLobbyCode> =
        when (viewType) {
            CATEGORY_MASK -> RestoreCreditNavigatorShimmerViewHolder(itemView)
            CARD_MASK -> RestoreCreditSViewHolder(itemView)
            else -> RestoreCreditSViewHolder(itemView)
        }

    /**
     * A null type is treated as NONE_MASK here, but bind checks the raw type. So a null-typed item
     * gets the card layout and still shows its card data, while an explicit NONE_MASK item shows
     * placeholders.
     */
    override fun getItemViewType(position: Int): Int {
        return mItems[position].type ?: NONE_MASK
    }

    /**
     * Called by the lifecycle when ON_DESTROY arrives, which stops every click stream the
     * composite still holds.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.dispose()
    }

    companion object {
        /**
         * Values of an item's type field: 0 is a placeholder card row, 1 a card row and 2 the
         * navigator shimmer row.
         */
        const val NONE_MASK = 0
        const val CARD_MASK = 1
        const val CATEGORY_MASK = 2
    }

    class TermDiff : BaseDiffUtil<RestoreCreditCardCodeLobbyCode>() {
        /**
         * Two items count as the same when first name, last name, card number suffix and card type
         * code all match. Type, description and image code take no part in this check.
         */
        override fun itemsSame(
            oldITem: RestoreCreditCardCodeLobbyCode,
            newItem: RestoreCreditCardCodeLobbyCode
        ): Boolean = oldITem.partyFirstName == newItem.partyFirstName &&
                oldITem.partyLastName == newItem.partyLastName &&
                oldITem.plasticCardNumberSuffix == newItem.plasticCardNumberSuffix &&
                oldITem.plasticCardTypeCode == newItem.plasticCardTypeCode
    }

    /**
     * Binds one card row and is reused for both card and placeholder items, so every bind must
     * reset the visibility and shimmer state of both sets of views.
     */
    inner class RestoreCreditSViewHolder(private val itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<RestoreCreditCardCodeLobbyCode>(itemsView) {

        private val mCreditCardImage = itemsView.findViewById<AppCompatImageView>(R.id.restore_card_ic_image)
        private val mRestoreCardTitle = itemsView.findViewById<AppCompatTextView>(R.id.restore_card_name)
        private val mRestoreCardNumber = itemsView.findViewById<AppCompatTextView>(R.id.card_num_info)
        private val mRestoreCardOwnerName = itemsView.findViewById<AppCompatTextView>(R.id.card_owner_name)

        private val mCardNumberTitle = itemsView.findViewById<AppCompatTextView>(R.id.card_num)
        private val mCardOwnerNameTitle = itemsView.findViewById<AppCompatTextView>(R.id.card_owner)

        private val mSummarTextTitle = itemsView.findViewById<ShimmerTextView>(R.id.restoreCreditCardShimmerItemTitle)
        private val mSummarTextRightTop = itemsView.findViewById<ShimmerTextView>(R.id.restoreCreditCardShimmerItemRightTop)
        private val mSummarTextRightBottom = itemsView.findViewById<ShimmerTextView>(R.id.restoreCreditCardShimmerItemRightBottom)
        private val mSummarTextLeftTop = itemsView.findViewById<ShimmerTextView>(R.id.restoreCreditCardShimmerItemLeftTop)
        private val mSummarTextLeftBottom = itemsView.findViewById<ShimmerTextView>(R.id.restoreCreditCardShimmerItemLeftBottom)

        private var mClickDisposable: Disposable? = null

        override fun bind(data: RestoreCreditCardCodeLobbyCode, position: Int) {
            // CompositeDisposable.remove also disposes what it removes, so the click stream of the
            // item this recycled holder showed before stops before a new one is made.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = null

            // Example: type null or 1 takes this branch and shows card data, while type 0 takes
            // the else branch. Type 2 never reaches here, because it gets the navigator holder.
            if (data.type == null || data.type != NONE_MASK) {
                gone(mSummarTextTitle)
                gone(mSummarTextRightTop)
                gone(mSummarTextRightBottom)
                gone(mSummarTextLeftTop)
                gone(mSummarTextLeftBottom)

                visible(mRestoreCardTitle)
                visible(mRestoreCardNumber)
                visible(mRestoreCardOwnerName)

                visible(mCardNumberTitle)
                visible(mCardOwnerNameTitle)

                // The shimmer is stopped as well as hidden, so a holder recycled from a
                // placeholder row does not keep animating.
                mSummarTextTitle.stopShimmering()
                mSummarTextRightTop.stopShimmering()
                mSummarTextRightBottom.stopShimmering()
                mSummarTextLeftTop.stopShimmering()
                mSummarTextLeftBottom.stopShimmering()

                // The field labels come from StaticDataManager by numeric key rather than from
                // string resources.
                mCardNumberTitle.text = StaticDataManager.getStaticText(1497)
                mCardOwnerNameTitle.text = StaticDataManager.getStaticText(4314)

                mRestoreCardTitle.text = data.plasticCardTypeDescription
                mRestoreCardNumber.text = data.plasticCardNumberSuffix
                // The owner name is built from a two-argument string resource, with the first name
                // and then the last name.
                mRestoreCardOwnerName.text = mRestoreCardOwnerName.context
                    .getString(R.string.general_first_var_second_var,
                        data.partyFirstName, data.partyLastName)

                mCreditCardImage.setImageResource(CardResource().getResource(data.plasticCardImageCode, true))

                // Clicks are taken at most once per 1000 ms. The position and data are captured at
                // bind time. The subscription stays in the composite until the holder is rebound or ON_DESTROY.
                mCompositeDisposable.add(
                    RxView.clicks(itemView)
                        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                        .subscribe{
                            onItemClick?.invoke(position, data)
                        }.also { mClickDisposable = it })

                mDelayCounter += 200

            } else {
                // INVISIBLE keeps the space of the title and labels, so the row keeps its height
                // while the number and owner name collapse with GONE.
                mRestoreCardTitle.visibility = View.INVISIBLE
                mRestoreCardNumber.visibility = View.GONE
                mRestoreCardOwnerName.visibility = View.GONE

                mCardNumberTitle.visibility = View.INVISIBLE
                mCardOwnerNameTitle.visibility = View.INVISIBLE

                visible(mSummarTextTitle)
                visible(mSummarTextRightTop)
                visible(mSummarTextRightBottom)
                visible(mSummarTextLeftTop)
                visible(mSummarTextLeftBottom)

                mSummarTextTitle.startShimmering()
                mSummarTextRightTop.startShimmering()
                mSummarTextRightBottom.startShimmering()
                mSummarTextLeftTop.startShimmering()
                mSummarTextLeftBottom.startShimmering()

                // Placeholder rows get no click subscription, since the old one was already
                // removed at the top of bind.
                mCreditCardImage.setImageResource(R.drawable.ic_world_card_default)

            }
        }
    }

    /**
     * Has no card data to show. bind only restarts the two shimmer animations and ignores data and
     * position.
     */
    inner class RestoreCreditNavigatorShimmerViewHolder(itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<RestoreCreditCardCodeLobbyCode>(itemsView) {

        private val mTopShimmer = itemsView.findViewById<ShimmerTextView>(R.id.restore_card_navigator_top_shimmer)
        private val mBottomShimmer = itemsView.findViewById<ShimmerTextView>(R.id.restore_card_navigator_bottom_shimmer)

        override fun bind(data: RestoreCreditCardCodeLobbyCode, position: Int) {
            mTopShimmer.startShimmering()
            mBottomShimmer.startShimmering()
        }
    }

}
