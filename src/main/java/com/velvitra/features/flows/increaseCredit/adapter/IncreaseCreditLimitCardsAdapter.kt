/*
 * Shows credit cards in a RecyclerView, one row per card, with a brand icon, the card name, the
 * last digits, the owner, a credit-limit title and a progress bar of used amount against the
 * limit. Tapping a row is throttled and passes the card's serial id to the chosenCardId callback.
 * Every row's click subscription sits in one CompositeDisposable owned by the adapter. The adapter
 * observes the given Lifecycle from construction and clears that disposable on ON_DESTROY. The
 * progress bar animates only the first time an item is bound, because a flag stored on the item
 * tells later binds to set the bar directly.
 */
package com.velvitra.features.flows.increaseCredit.adapter

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvitra.R
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardsArrayListResponse
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

const val CREDIT_CARD_REGULAR = 1
const val CREDIT_CARD_DIRECT = 2

/**
 * chosenCardId is a var, so the callback can be set or replaced after construction. Taps made
 * while it is null are used up without effect.
 */
class IncreaseCreditLimitCardsAdapter(lifecycle: Lifecycle, var chosenCardId: ((id: String) -> Unit)? = null) : BaseRecyclerAdapter<IncreaseCreditLimitCreditCardsArrayListResponse, IncreaseCreditLimitCardsAdapter.CardsViewHolder, IncreaseCreditLimitCardsAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Views are looked up once per holder. Since holders are recycled, bind must set every view
     * state again for each item.
     */
    inner class CardsViewHolder(val itemsView: View) : BaseViewHolder<IncreaseCreditLimitCreditCardsArrayListResponse>(itemsView) {
        private val mBrandIcon: AppCompatImageView = itemsView.findViewById(R.id.choose_credit_card_brand_icon)
        private val mCardName: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_card_name)
        private val mLastDigitsTitle: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_last_digits_title)
        private val mLastDigits: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_last_digits)
        private val mOwnerTitle: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_owner_title)
        private val mOwner: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_owner)
        private val mCreditLimitStatusTitle: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_credit_limit_status_title)
        private val mHorizontalProgressBar: HorizontalProgressBar = itemsView.findViewById(R.id.choose_credit_card_progress)
        private val mUsedAmountText: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_progress_current_use_text_view)
        private val mFreeAmountText: AppCompatTextView = itemsView.findViewById(R.id.choose_credit_card_progress_free_use_text_view)
        /**
         * The layout's own color and font are captured when the holder is created, so the
         * non-over-limit branch can undo the over-limit styling on a reused holder.
         */
        private val mDefaultUsedTextColors = mUsedAmountText.textColors
        private val mDefaultUsedTypeface = mUsedAmountText.typeface

        private val mCardLayout: ConstraintLayout = itemsView.findViewById(R.id.choose_credit_card_layout)

        /**
         * Each holder keeps its last click subscription and pending animation runnable so the next
         * bind can cancel them.
         */
        private var mClickDisposable: Disposable? = null
        private var mProgressRunnable: Runnable? = null

        override fun bind(data: IncreaseCreditLimitCreditCardsArrayListResponse, position: Int) {
            // Brand icon is chosen by the plastic card image code
            when (data.plasticCardImageCode) {
                // Codes not listed here clear the icon.
                104, 0, 101 -> mBrandIcon.setImageResource(R.drawable.ic_card_type_isracard)
                254, 255, 110, 10, 119, 124, 117, 253, 252 -> mBrandIcon.setImageResource(R.drawable.ic_card_type_amex)
                262, 62, 257, 213, 13, 266, 261, 258, 260, 259, 267, 273, 274, 269, 268 -> mBrandIcon.setImageResource(R.drawable.ic_card_type_mastercard)
                271, 115, 270, 272, 275 -> mBrandIcon.setImageResource(R.drawable.ic_card_type_visa)
                else -> mBrandIcon.setImageDrawable(null)
            }

            mCardName.text = data.cardVendorProductName

            // The accessibility label is built by formatting the resource string with the card
            // name that was just set.
            mCardName.contentDescription = String.format(mCardName.context.resources.getString(R.string.accessibility_card_type), mCardName.text)


            mLastDigitsTitle.text = CreditCardStaticDataManager.getStaticText(8)
            mLastDigits.text = data.suffixPlasticCardNumber

            mOwnerTitle.text = CreditCardStaticDataManager.getStaticText(9)
            mOwner.text = "${data.partyFirstName} ${data.partyLastName}"

            // When creditLimitAmount is null the title is set to null, which leaves it empty.
            mCreditLimitStatusTitle.text = data.creditLimitAmount?.let { CreditCardStaticDataManager.getStaticText(54).findAndReplace(it.formatCurrency()) }

            // Each bind replaces this holder's click subscription in the adapter-wide disposable.
            // throttleFirst drops repeat taps within BUTTON_DURATION ms, and a null serial id is
            // passed on as "".
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            val clickDisposable = RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe { chosenCardId?.invoke(data.creditCardSerialId ?: "") }
            mClickDisposable = clickDisposable
            mCompositeDisposable.add(clickDisposable)

            val diffAmount = getDiffCreditLimit(data.creditLimitAmount, data.batchCreditLimitUtilizationAmount).toInt()
            // Layer index 1 of the bar's LayerDrawable is the layer tinted in both branches below.
            val layerDrawable = mHorizontalProgressBar.mProgressBar.progressDrawable as LayerDrawable

            // Example: a limit of 1000 with 1500 used gives -500, so text 57 shows 500 and the
            // free-amount view is hidden.
            if (diffAmount < 0) {
                // Utilization exceeds the credit limit
                layerDrawable.getDrawable(1).setColorFilter(ContextCompat.getColor(mHorizontalProgressBar.context, R.color.red_button_text), PorterDuff.Mode.SRC_IN)
                mUsedAmountText.text = CreditCardStaticDataManager.getStaticText(57).findAndReplace(Math.abs(diffAmount).toString().formatCurrency())
                // These color and font overrides stay on the holder until a non-over-limit bind
                // restores the captured defaults.
                mUsedAmountText.setTextColor(ContextCompat.getColor(itemsView.context, R.color.colorPrimary))
                mUsedAmountText.typeface = ResourcesCompat.getFont(itemsView.context, R.font.branotec_regular)

                mFreeAmountText.gone()
            }
            else {
                // The bar is tinted transparent only when utilization is exactly 0. A null
                // utilization compares unequal to 0f and gets the blue tint.
                layerDrawable.getDrawable(1).setColorFilter(if (data.batchCreditLimitUtilizationAmount?.toFloat() == 0f) {
                    ContextCompat.getColor(mHorizontalProgressBar.context, R.color.transparent)
                }
                else {
                    ContextCompat.getColor(mHorizontalProgressBar.context, R.color.blue_marine)
                }, PorterDuff.Mode.SRC_IN)

                // A null utilization is shown as 0, and a fractional one is truncated.
                mUsedAmountText.text = CreditCardStaticDataManager.getStaticText(52).findAndReplace((data.batchCreditLimitUtilizationAmount?.toDouble()?.toInt() ?: 0).toString().formatCurrency())
                mUsedAmountText.setTextColor(mDefaultUsedTextColors)
                mUsedAmountText.typeface = mDefaultUsedTypeface
                // The view is made visible again because the over-limit branch hides it.
                mFreeAmountText.visibility = View.VISIBLE
                mFreeAmountText.text = CreditCardStaticDataManager.getStaticText(53).findAndReplace(diffAmount.toString().formatCurrency())
            }

            // This cancels the previous bind's delayed animation, so an earlier item's values
            // cannot animate onto this reused holder.
            mProgressRunnable?.let { mHorizontalProgressBar.removeCallbacks(it) }
            mHorizontalProgressBar.mProgressBar.progress = 0
            // The done flag lives on the data item, not the holder, so scrolling back to an
            // animated item skips the animation.
            if (!data.isAnimationProgressBarDone) {
                val progressRunnable = Runnable {
                    data.isAnimationProgressBarDone = true
                    mHorizontalProgressBar.startAnim(data.batchCreditLimitUtilizationAmount?.toFloat() ?: 0f, data.creditLimitAmount?.toFloat() ?: 0f)
                }
                mProgressRunnable = progressRunnable
                // The 100 ms post runs the animation after the view has been handled by the view
                // system instead of inside bind.
                mHorizontalProgressBar.postDelayed(progressRunnable, 100L)
            }
            else {
                // The bar is set straight to a percentage. For example, 1500 used of 6000 gives
                // 25.
                mHorizontalProgressBar.mProgressBar?.progress = (((data.batchCreditLimitUtilizationAmount?.toFloat() ?:0f) / (data.creditLimitAmount?.toFloat() ?: 0f)) * 100).toInt()
            }
        }

        /**
         * This returns a String, and the caller converts it back to Int.
         */
        fun getDiffCreditLimit(creditLimitAmount: String?, utilizationAmount: String?) : String {
            return ((creditLimitAmount?.toDouble()?.toInt() ?: 0) - (utilizationAmount?.toDouble()?.toInt() ?: 0)).toString()
        }
    }

    /**
     * Items match when == holds, so the result depends on the response type's equals.
     */
    class TermDiff : BaseDiffUtil<IncreaseCreditLimitCreditCardsArrayListResponse>() {
        override fun itemsSame(oldITem: IncreaseCreditLimitCreditCardsArrayListResponse, newItem: IncreaseCreditLimitCreditCardsArrayListResponse): Boolean {
            return oldITem == newItem
        }
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    /**
     * The same row layout is used for every position.
     */
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_increase_credit_limit_choose_credit_card_card
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CardsViewHolder {
        return CardsViewHolder(view)
    }

    /**
     * All holders share this disposable. clear() disposes the current subscriptions but leaves it
     * usable, so later binds can still add to it.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering in init means the Lifecycle passed in decides when row subscriptions are
        // released.
        lifecycle.addObserver(this)
    }

    /**
     * Clearing on ON_DESTROY disposes every row's click subscription, so no further taps reach
     * chosenCardId.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mCompositeDisposable.clear()
    }

}
