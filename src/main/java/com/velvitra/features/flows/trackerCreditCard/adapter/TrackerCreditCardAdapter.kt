/*
 * Shows a list of credit cards a user can pick from and reports the picked card's serial id
 * through the chosenCardId callback. The adapter supplies the row layout, view holder and diff
 * callback to BaseRecyclerAdapter, and each CardsViewHolder fills its row from one
 * TrackerCreditCardCardsArrayListResponse. Every bind subscribes a throttled click stream into one
 * CompositeDisposable shared by all holders. Because the adapter observes the given lifecycle,
 * that composite is cleared when the lifecycle reaches ON_DESTROY.
 */
package com.velvitra.features.flows.trackerCreditCard.adapter

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.velvitra.R
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Cards Choose adapter
 */

class TrackerCreditCardAdapter(
    lifecycle: Lifecycle,
    chosenCardId: ((String) -> Unit)? = null
) : BaseRecyclerAdapter<TrackerCreditCardCardsArrayListResponse, TrackerCreditCardAdapter.CardsViewHolder, TrackerCreditCardAdapter.TermDiff>()
    , LifecycleObserver {

    init {
        // Registering here means clearClickDisposables runs when the owning lifecycle is
        // destroyed, with no explicit call from the screen.
        lifecycle.addObserver(this)
    }

    /**
     * choose a card Callback
     */
    var chosenCardId: ((String) -> Unit)? = chosenCardId

    /**
     * Composite Disposable array for RX click listener objects
     */
    private val mCompositeDisposable = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clearClickDisposables() {
        // clear disposes every click subscription held, which drops their references to bound
        // items and the callback; the composite stays usable, so later binds can still add to it.
        mCompositeDisposable.clear()
    }

    /**
     * Instantiate [CardsViewHolder]
     */
    override fun instantiateViewHolder(view: View, viewType: Int): CardsViewHolder {
        // viewType is ignored, so every row uses the same holder type.
        return CardsViewHolder(view)
    }

    /**
     * Get layout id.
     */
    override fun getLayoutId(viewType: Int): Int {
        // Returns the same layout for every viewType.
        return R.layout.item_tracker_credit_card_choose_credit_card
    }

    /**
     * instantiate [TermDiff]
     */
    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    class TermDiff : BaseDiffUtil<TrackerCreditCardCardsArrayListResponse>() {
        override fun itemsSame(
            oldITem: TrackerCreditCardCardsArrayListResponse,
            newItem: TrackerCreditCardCardsArrayListResponse
        ): Boolean {
            // An item counts as unchanged only when equals, as the response type defines it, holds
            // for the old and new entries.
            return oldITem == newItem
        }

    }

    /**
     * Cards item ViewHolder
     */
    inner class CardsViewHolder(val itemsView: View) :
        BaseViewHolder<TrackerCreditCardCardsArrayListResponse>(itemsView) {

        /**
         * View IDs
         */
        private val mBrandIcon =
            itemsView.findViewById<AppCompatImageView>(R.id.choose_credit_card_brand_icon)
        private val mCardName =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_card_name)
        private val mReasonForProdTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_reason_for_prod_title)
        private val mReasonForProd =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_reason_for_prod)
        /**
         * Looked up as a plain View because only its visibility is changed.
         */
        private val mNewCreditCard =
            itemsView.findViewById<View>(R.id.tracker_new_card)
        private val mContainerReasonForProd =
            itemsView.findViewById<LinearLayout>(R.id.choose_credit_card_reason_for_prod_layout)
        private val mLastDigitsTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_last_digits_title)
        private val mLastDigits =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_last_digits)
        private val mNonLastDigits =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_non_last_digits)
        private val mContainerLastDigits =
            itemsView.findViewById<LinearLayout>(R.id.choose_credit_card_card_last_digits_layout)
        /**
         * Holds this holder's current click subscription so the next bind can remove it from the
         * shared composite.
         */
        private var mClickDisposable: Disposable? = null

        /**
         * bind [TrackerCreditCardCardsArrayListResponse] items to view
         */
        override fun bind(
            data: TrackerCreditCardCardsArrayListResponse,
            position: Int
        ) {

            //-- bind icon brand code
            when (data.plasticCardImageCode) {

                //-- mastercard code
                in 256..262, in 266..269, 273, 274, 113, 62, 213, 13 -> {
                    // A code outside all four lists clears the image in the else branch.
                    mBrandIcon.setImageResource(R.drawable.ic_card_type_mastercard)
                }

                //-- ISRACARD code
                0, 101, 104 -> {
                    mBrandIcon.setImageResource(R.drawable.ic_card_type_isracard)
                }

                //-- visa code
                270, 271, 272, 115, in 275..277 -> {
                    mBrandIcon.setImageResource(R.drawable.ic_card_type_visa)
                }

                //-- amex code
                in 252..255, 110, 10, 119, 124, 117 -> {
                    mBrandIcon.setImageResource(R.drawable.ic_card_type_amex)
                }

                else -> mBrandIcon.setImageDrawable(null)
            }

            //-- set the card name
            mCardName.text = data.cardVendorProductName
            // Formats the accessibility string resource with the name already set on mCardName, so
            // the name must be assigned before this line.
            mCardName.contentDescription =
                String.format(
                    mCardName.context.resources.getString(R.string.accessibility_card_type),
                    mCardName.text
                )

            //-- show the reason prod iff the issue reason code is  <strong>not as NEW</strong>
            when (data.bnhpIssueReasonCode) {
                // A reason code of 1 shows the new-card marker, and every other value, including
                // 0, shows the reason block. INVISIBLE rather than GONE keeps both views' space,
                // so rows keep the same layout either way.
                1 -> {
                    mNewCreditCard.visibility = View.VISIBLE
                    mContainerReasonForProd.visibility = View.INVISIBLE
                }
                else -> {
                    mNewCreditCard.visibility = View.INVISIBLE
                    mContainerReasonForProd.visibility = View.VISIBLE
                }
            }

            //-- set last digits data
            mLastDigits.text = ""
            // Holders are recycled, so this reset stops a previous card's suffix from showing on a
            // card whose cardSuffix is null.
            mLastDigits.visibility = View.GONE
            mNonLastDigits.visibility = View.VISIBLE
            data.cardSuffix?.let {
                // This runs only when cardSuffix is non-null. Otherwise these three views keep
                // the empty state set above.
                mLastDigits.text = it
                mLastDigits.visibility = View.VISIBLE
                mNonLastDigits.visibility = View.GONE
            }

            //-- load static data
            mLastDigitsTitle.text = CreditCardStaticDataManager.getStaticText(8)
            // Both titles come from CreditCardStaticDataManager by numeric key on every bind, not
            // from the item.
            mReasonForProdTitle.text = CreditCardStaticDataManager.getStaticText(304)

            //-- set the issue reason description
            mReasonForProd.text = data.issueReasonDesc

            //-- RX click listener, throttled, reporting the chosen card id
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // CompositeDisposable.remove also disposes the old subscription, so a rebound holder
            // keeps one listener. Without it, one tap would report the ids of every card this
            // holder had shown. throttleFirst passes the first click and drops the rest inside the
            // BUTTON_DURATION window, so a double tap reports once.
            mCompositeDisposable.add(
                RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // chosenCardId is read when the click happens, so a callback assigned
                        // after binding still receives clicks. A null creditCardSerialId is
                        // reported as "".
                        chosenCardId?.invoke(data.creditCardSerialId ?: "")
                    }.also { mClickDisposable = it })
        }

        /**
         * get difference credit limit cut usage limit
         * get the minimum difference for remaining limit
         */
        fun getDiffCreditLimit(limitTxt: String?, usageTxt: String?): String {
            // Each text is parsed as a Double and truncated toward zero. A null text counts as 0,
            // and a non-numeric text throws NumberFormatException.
            val usage = usageTxt?.toDouble()?.toInt() ?: 0
            val limit = limitTxt?.toDouble()?.toInt() ?: 0
            // For example, limit "5000.9" and usage "1200.5" become 5000 and 1200 and return
            // "3800". A usage above the limit gives a negative string.
            return (limit - usage).toString()
        }
    }
}
