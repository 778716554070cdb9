/*
 * Shows a list of credit cards, drawing placeholder shimmer rows for items flagged isShimmering,
 * and hands taps on real card rows to the constructor callback along with the tapped view.
 * getItemViewType returns 0 for shimmer items and 1 otherwise, and getLayoutId and getViewHolder
 * map those same numbers to a layout and a holder, so all three must change together. Click
 * subscriptions from every card row are kept in one shared CompositeDisposable, which is cleared
 * when the observed lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.flows.creditCardActivation.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.helpers.CardResource
import com.branotec.bl.model.response.creditcardActivation.CreditCardItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CreditCardIntroAdapter(lifecycle: Lifecycle,
    val creditCardItem: (View, CreditCardItem) -> Unit
) : BaseRecyclerAdapter<CreditCardItem, BaseViewHolder<CreditCardItem>, CreditCardIntroAdapter.TermDiff>(), LifecycleObserver {
    /**
     * Shared by all CreditCardViewHolder instances; it holds the click subscription each row
     * currently has.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Registering as an observer is what makes onActivityDestroy run on ON_DESTROY.
        lifecycle.addObserver(this)
    }

    /**
     * Any view type other than 0 falls back to the card layout, the same fallback getViewHolder
     * uses.
     */
    override fun getLayoutId(viewType: Int): Int = when (viewType) {
        0 -> R.layout.item_credit_card_shimmering
        1 -> R.layout.item_credit_card
        else -> R.layout.item_credit_card
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<CreditCardItem> = getViewHolder(view, viewType)

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<CreditCardItem> {
        return when (viewType) {
            0 -> ShimmeringHolder(view)
            1 -> CreditCardViewHolder(view)
            else -> CreditCardViewHolder(view)
        }
    }

    /**
     * mItems comes from the base adapter, and position must be a valid index into it.
     */
    override fun getItemViewType(position: Int): Int =
        when (mItems[position].isShimmering) {
            true -> 0
            else -> 1
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class CreditCardViewHolder(itemsView: View) : BaseViewHolder<CreditCardItem>(itemsView) {
        private val mCreditCardImage: AppCompatImageView = itemsView.findViewById(R.id.creditCardImage)
        private val mCreditCardTitle: AppCompatTextView = itemsView.findViewById(R.id.creditCardPlace1)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: CreditCardItem, position: Int) {
            mCreditCardTitle.text = data.plasticCardTypeDescription
            // Transition names are built from the card number suffix so each row's views can be
            // matched in a shared-element transition; a suffix of 1234 gives "1234", "cardImage
            // 1234" and "cardText 1234".
            ViewCompat.setTransitionName(itemView.findViewById<CardView>(R.id.creditCardCV), data.plasticCardNumberSuffix)
            ViewCompat.setTransitionName(mCreditCardImage, "cardImage " + data.plasticCardNumberSuffix)
            ViewCompat.setTransitionName(mCreditCardTitle, "cardText " + data.plasticCardNumberSuffix)
            // A recycled holder is bound again for other data, so its old subscription is removed,
            // which also disposes it, before a new one is made. Without this, a tap would also
            // fire the callback for the item the row showed before.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst passes the first click and drops any more within BUTTON_DURATION
            // milliseconds, so a quick double tap calls the callback only once.
            mClickDisposable = RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { creditCardItem.invoke(itemView, data) }
                .also { mCompositeDisposable.add(it) }
            // The image is chosen from plasticCardImageCode through CardResource.
            mCreditCardImage.setImageResource(CardResource().getResource(data.plasticCardImageCode))

        }
    }

    inner class ShimmeringHolder(itemsView: View) : BaseViewHolder<CreditCardItem>(itemsView) {
        private val mProfileShimmer: ShimmerProfile = itemsView.findViewById(R.id.shimmerProfile)
        private val mShimmerTextView: ShimmerTextView = itemsView.findViewById(R.id.shimmerText)

        /**
         * The shimmer animation runs while the placeholder item is bound.
         */
        override fun bind(data: CreditCardItem, position: Int) {
            if (data.isShimmering) {
                mProfileShimmer.startShimmering()
                mShimmerTextView.startShimmering()
            } else {
                mProfileShimmer.stopShimmering()
                mShimmerTextView.stopShimmering()
            }
        }
    }


    /**
     * Two entries count as the same item when their plasticCardTypeCode matches. BaseDiffUtil
     * decides how their contents are compared.
     */
    class TermDiff : BaseDiffUtil<CreditCardItem>() {
        override fun itemsSame(oldITem: CreditCardItem, newItem: CreditCardItem): Boolean
                = (oldITem).plasticCardTypeCode == (newItem).plasticCardTypeCode
    }

}
