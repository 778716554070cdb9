/*
 * Binds one credit-card row per ConcentrationCardArrayListResponse: brand icon, card suffix,
 * holder name, product name, a limit title and a progress bar that compares use with the credit
 * limit. bind first gets the whole-number remaining limit from getDiffCreditLimit. The sign of
 * that value picks one of two styles. The normal style tints the bar and shows both the used and
 * free amounts; the over-limit style uses a red bar, shows the overrun amount and hides the free
 * amount. The bar animates only the first time an item is bound, tracked by a flag stored on the
 * item itself; later binds set the percentage directly.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard.adapter

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver

import com.velvitra.R
import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.ConcentrationCardArrayListResponse
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar

/**
 * showDetails is fixed for each adapter instance and decides whether the name details container is
 * visible on every row.
 */
class ItemAdapter(val showDetails: Boolean) :
    BaseRecyclerAdapter<ConcentrationCardArrayListResponse, ItemAdapter.CardsViewHolder, ItemAdapter.TermDiff>(), LifecycleObserver {
    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CardsViewHolder {
        return CardsViewHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_concentration_limit_credit_card_choose_credit_card
    }

    inner class CardsViewHolder(val itemsView: View) :
        BaseViewHolder<ConcentrationCardArrayListResponse>(itemsView) {
        private val mBrandIcon =
            itemsView.findViewById<AppCompatImageView>(R.id.choose_credit_card_brand_icon)
        private val mItemName =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_reason_for_prod)
        private val mLastDigit =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_card_name)
        private val mCardName =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_card_name_)
        private val mCreditLimitStatusTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_credit_limit_status_title)
        private val mContainerDetails =
            itemsView.findViewById<LinearLayout>(R.id.choose_credit_card_name_details_layout)
        private val mName =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_reason_for_prod)
        private val mHorizontalProgressBar =
            itemsView.findViewById<HorizontalProgressBar>(R.id.choose_credit_card_progress)
        private val mUsedAmountText =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_progress_current_use_text_view)
        private val mFreeAmountText =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_progress_free_use_text_view)
        private val mViewSeparator =
            itemsView.findViewById<View>(R.id.choose_credit_card_bottom_separator)
        /**
         * The text color and typeface are captured from the inflated layout so a holder reused
         * after showing an over-limit item can return to the normal style in the non-negative
         * branch.
         */
        private val mDefaultUsedTextColors = mUsedAmountText.textColors
        private val mDefaultUsedTypeface = mUsedAmountText.typeface
        /**
         * Holds the delayed animation posted by the last bind, so a rebind of this recycled holder
         * can cancel it before it runs with the previous item's data.
         */
        private var mPendingProgressAnim: Runnable? = null

        override fun bind(data: ConcentrationCardArrayListResponse, position: Int) {
            // hide the bottom separator for the last item
            mViewSeparator.isInvisible = position == itemCount - 1

            mContainerDetails.isVisible = showDetails

            // Only brand codes 1, 2, 3 and 7 set an icon. Any other code clears the icon.
            when (data.brandCode) {
                1 -> mBrandIcon.setImageResource(R.drawable.ic_card_type_mastercard)
                2 -> mBrandIcon.setImageResource(R.drawable.ic_card_type_visa)
                3 -> mBrandIcon.setImageResource(R.drawable.ic_card_type_amex)
                7 -> mBrandIcon.setImageResource(R.drawable.ic_card_type_isracard)
                else -> mBrandIcon.setImageDrawable(null)
            }
            mLastDigit.text = data.cardSuffix
            mName.text = "${data.partyFirstName} ${data.partyLastName}"
            mCardName.text = data.cardVendorProductName
            mCardName.contentDescription =
                String.format(mCardName.context.resources.getString(R.string.accessibility_card_type), mCardName.text)

            // With a null limit the let yields null, which leaves the title empty; otherwise the
            // amount goes through Float, String and formatCurrency into placeholder text 54.
            mCreditLimitStatusTitle.text = data.creditLimitAmount?.let {
                CreditCardStaticDataManager.getStaticText(54)
                    .findAndReplace(it.toFloat().toString().formatCurrency())
            }

            // Whole-number remaining limit as a string: limit 10000.0 with use 2500.7 gives 10000
            // - 2500 = "7500", and limit 5000 with use 6200.9 gives "-1200".
            val diffCreditLimit = (getDiffCreditLimit(data.creditLimitAmount, data.batchCreditLimitUtilizationAmount))

            // Layer index 1 of the bar's layered progress drawable is the layer that each branch
            // below tints.
            val drawable =
                mHorizontalProgressBar.mProgressBar!!.progressDrawable as LayerDrawable
            // A result of zero, including a card used exactly up to its limit, still takes the
            // normal branch.
            if (Integer.parseInt(diffCreditLimit) >= 0) {
                // Exactly zero use makes the tinted layer transparent, so an empty bar shows no
                // color; a null amount is not equal to 0.0F and gets the blue tint.
                if (data.batchCreditLimitUtilizationAmount == 0.0F) {
                    drawable.getDrawable(1).setColorFilter(
                        ContextCompat.getColor(
                            mHorizontalProgressBar.context,
                            R.color.transparent
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    drawable.getDrawable(1).setColorFilter(
                        ContextCompat.getColor(
                            mHorizontalProgressBar.context,
                            R.color.blue_marine
                        ), PorterDuff.Mode.SRC_IN
                    )
                }

                mUsedAmountText.text = (CreditCardStaticDataManager.getStaticText(52))
                    .findAndReplace((data.batchCreditLimitUtilizationAmount?.toDouble() ?: 0.0).toString().formatCurrency())
                // Restore the style captured at construction, undoing any over-limit styling left
                // by a previous item on this holder.
                mUsedAmountText.setTextColor(mDefaultUsedTextColors)
                mUsedAmountText.typeface = mDefaultUsedTypeface

                // The free amount is the truncated integer difference, so fractions are dropped:
                // "7500" becomes 7500.0 before formatting.
                mFreeAmountText.text = CreditCardStaticDataManager.getStaticText(53)
                    .findAndReplace(java.lang.String.valueOf(diffCreditLimit.toDouble()).formatCurrency())
                mFreeAmountText.isVisible = true
            } else {
                drawable.getDrawable(1).setColorFilter(
                    ContextCompat.getColor(
                        mHorizontalProgressBar.context,
                        R.color.red_button_text
                    ), PorterDuff.Mode.SRC_IN
                )
                // Over the limit, the used-amount line shows the overrun as a positive number
                // instead: "-1200" becomes 1200 in text 411.
                mUsedAmountText.text =
                    CreditCardStaticDataManager.getStaticText(411)
                        .findAndReplace(
                            Math.abs(diffCreditLimit.toInt()).toString()
                                .formatCurrency()
                        )

                mUsedAmountText.setTextColor(
                    ContextCompat.getColor(
                        itemsView.context,
                        R.color.colorPrimary
                    )
                )
                mUsedAmountText.typeface = ResourcesCompat.getFont(
                    itemsView.context,
                    R.font.branotec_regular
                )
                // The free amount is hidden here and shown again in the other branch, which
                // matters because holders are recycled.
                mFreeAmountText.gone()
            }

            // Resetting to zero on each bind keeps a recycled holder from showing the previous
            // item's fill while the new animation is pending.
            mHorizontalProgressBar.mProgressBar.progress = 0
            mPendingProgressAnim?.let { mHorizontalProgressBar.removeCallbacks(it) }
            mPendingProgressAnim = null
            // The flag lives on the data object, so it survives holder recycling and a new adapter
            // bound to the same items; each item animates once.
            if (!data.isAnimationProgressBarDone) {
                // When it runs, the runnable clears its own pending reference and sets the flag,
                // then animates from the used amount toward the limit, with null amounts taken as
                // 0.
                val anim = Runnable {
                    mPendingProgressAnim = null
                    data.isAnimationProgressBarDone = true
                    mHorizontalProgressBar.startAnim(
                        data.batchCreditLimitUtilizationAmount?.toFloat() ?: 0F,
                        data.creditLimitAmount?.toFloat() ?: 0F
                    )
                }
                mPendingProgressAnim = anim
                // The animation starts 100 ms later from the view's message queue, not during
                // bind.
                mHorizontalProgressBar.postDelayed(anim, 100)

            } else {
                // Items that already animated get the percentage at once; for example, use of 2500
                // against a 10000 limit sets progress 25.
                mHorizontalProgressBar.mProgressBar?.progress = ((data.batchCreditLimitUtilizationAmount?.toFloat()
                    ?: 0F) / (data.creditLimitAmount?.toFloat()
                    ?: 0F) * 100).toInt()
            }
        }

        /**
         * Each amount is truncated toward zero to an Int before subtracting, and a null amount
         * counts as 0; the result is returned as a String that bind parses back into a number.
         */
        fun getDiffCreditLimit(creditLimitAmount: Float?, batchCreditLimitUtilizationAmount: Float?): String {
            return ((creditLimitAmount?.toDouble()?.toInt() ?: 0) -
                    (batchCreditLimitUtilizationAmount?.toDouble()?.toInt() ?: 0)).toString()
        }
    }

    /**
     * itemsSame compares whole items with equals, not by an identifier.
     */
    class TermDiff : BaseDiffUtil<ConcentrationCardArrayListResponse>() {
        override fun itemsSame(
            oldITem: ConcentrationCardArrayListResponse,
            newItem: ConcentrationCardArrayListResponse
        ): Boolean {
            return oldITem == newItem
        }
    }
}
