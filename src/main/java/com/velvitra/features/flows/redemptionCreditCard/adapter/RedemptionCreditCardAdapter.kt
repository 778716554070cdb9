/*
 * Binds a list of RedemptionCreditCard items into selectable card rows that show the brand icon,
 * card name, last digits, owner, debit date and a credit-limit usage bar. Only the first row also
 * shows a header and a clickable note group. Clicks report to the optional chosenCardId callback:
 * the note group sends "note" and a card's button sends its adapter position as text. Rows are
 * recycled, so each bind sets or resets every view it may have changed. Each item's
 * isAnimationProgressBarDone flag is shared between binds, so that the usage bar animates only on
 * the first bind that runs its delayed step.
 */
package com.velvitra.features.flows.redemptionCreditCard.adapter

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.velvitra.R
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCard
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar
import io.reactivex.disposables.CompositeDisposable

/**
 * chosenCardId is a var, so the callback can be set or replaced after construction; while it is
 * null, clicks on the note group and on the buttons do nothing.
 */
class RedemptionCreditCardAdapter(lifecycle: Lifecycle, var chosenCardId: ((String) -> Unit)? = null) : BaseRecyclerAdapter<RedemptionCreditCard,RedemptionCreditCardAdapter.CardsViewHolder, RedemptionCreditCardAdapter.TermDiff>(),
    LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Returns a new TermDiff on every call.
     */
    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_redemption_credit_card_choose_credit_card_card

    override fun instantiateViewHolder(view: View, viewType: Int): CardsViewHolder {
        return CardsViewHolder(view)
    }

    /**
     * Inner class, so bind can read the adapter's itemCount, mItems and chosenCardId.
     */
    inner class CardsViewHolder(val itemsView: View) : BaseViewHolder<RedemptionCreditCard>(itemsView) {
        private val mNoteGroup = itemsView.findViewById<ClickableLinearLayout>(R.id.note_group)
        private val mHeader = itemsView.findViewById<AppCompatTextView>(R.id.text_header)
        private val mNoteText = itemsView.findViewById<AppCompatTextView>(R.id.note_text)
        private val mBrandIcon = itemsView.findViewById<AppCompatImageView>(R.id.choose_credit_card_brand_icon)
        private val mCardNameNickName = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_nick_name)
        private val mCardName = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_card_name)
        private val mLastDigitsTitle = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_last_digits_title)
        private val mLastDigits = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_last_digits)
        private val mOwnerTitle = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_owner_title)
        private val mOwner = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_owner)
        private val mCreditLimitStatusTitle = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_credit_limit_status_title)
        private val mHorizontalProgressBar = itemsView.findViewById<HorizontalProgressBar>(R.id.choose_credit_card_progress)
        private val mUsedAmountText = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_progress_current_use_text_view)
        private val mFreeAmountText = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_progress_free_use_text_view)
        private val mDebitDate = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_debit_date)
        private val mButton = itemsView.findViewById<AppCompatButton>(R.id.choose_credit_card_button)
        private val mCardLayout = itemsView.findViewById<ConstraintLayout>(R.id.choose_credit_card_layout)
        private val mSeparator = itemsView.findViewById<View>(R.id.choose_credit_card_brand_icon_separator)
        private val mDisabledTitle = itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_disabled_title)
        /**
         * These four defaults are read from the freshly inflated layout, before any bind changes
         * them. The else branches below use them to put a recycled row back to its layout look.
         */
        private val mDefaultBrandIcon = mBrandIcon.drawable
        private val mDefaultSeparatorBackground = mSeparator.background
        private val mDefaultUsedAmountColors = mUsedAmountText.textColors
        private val mDefaultUsedAmountTypeface = mUsedAmountText.typeface
        /**
         * The delayed animation step posted by the last bind of this holder, kept so that the next
         * bind can cancel it.
         */
        private var mProgressRunnable: Runnable? = null

        override fun bind(data: RedemptionCreditCard, position: Int) {
            if (position == 0) {
                //region header
                if (itemCount == 1) {
                    mHeader.text = CreditCardStaticDataManager.getStaticText(213)
                } else {
                    mHeader.text = CreditCardStaticDataManager.getStaticText(214)
                }
                visible(mHeader)
                //endregion
                //region note text
                mNoteText.text = CreditCardStaticDataManager.getStaticText(215)
                mNoteGroup.setOnClickListener {
                    // The literal "note" has the same value as the NOTE constant at the end of
                    // this document.
                    chosenCardId?.invoke("note")
                }
                //endregion
                visible(mNoteGroup)
            } else {
                gone(mHeader)
                gone(mNoteGroup)
            }


            //region image card
            when (data.plasticCardImageCode) {
                // plasticCardImageCode selects the brand icon. A true eventShowIndication selects
                // the black-and-white variant. Codes not listed show the layout's default icon.
                0, 101, 104 -> {
                    // The same eventShowIndication test also greys the card, shows the disabled
                    // title and hides the choose button below.
                    if (data.eventShowIndication.toBoolean()) {
                        mBrandIcon.setImageResource(R.drawable.ic_card_type_isracard_b_w)
                    } else {
                        mBrandIcon.setImageResource(R.drawable.ic_card_type_isracard)
                    }
                }
                262, 62, 257, 213, 13, 266, 261, 258, 260, 259, 267, 273, 274, 269, 268 -> {
                    if (data.eventShowIndication.toBoolean()) {
                        mBrandIcon.setImageResource(R.drawable.ic_card_type_mastercard_b_w)
                    } else {
                        mBrandIcon.setImageResource(R.drawable.ic_card_type_mastercard)
                    }
                }
                271,
                    115,
                    270,
                    272,
                    275 -> {
                    if (data.eventShowIndication.toBoolean()) {
                        mBrandIcon.setImageResource(R.drawable.ic_card_type_visa_b_w)
                    } else {
                        mBrandIcon.setImageResource(R.drawable.ic_card_type_visa)
                    }
                }
                254, 255, 110, 10, 119, 124, 117, 253, 252 -> {
                    if (data.eventShowIndication.toBoolean()) {
                        mBrandIcon.setImageResource(R.drawable.ic_card_type_amex_b_w)
                    } else {
                        mBrandIcon.setImageResource(R.drawable.ic_card_type_amex)
                    }
                }
                else -> mBrandIcon.setImageDrawable(mDefaultBrandIcon)
            }
            //endregion
            mCardName.text = data.cardVendorProductName
            // The accessibility string is filled with the card name set on the line before; the
            // button's description reuses it further down.
            mCardName.contentDescription = String.format(mCardName.context.resources.getString(R.string.accessibility_card_type), mCardName.text)

            //region card disabled
            if (data.eventShowIndication.toBoolean()) {
                // A disabled card gets a grey tint, an accent-coloured separator and the disabled
                // title (static text 218).
                mCardLayout.background.setTint(ContextCompat.getColor(mCardLayout.context, R.color.grey_bg_intro))
                mSeparator.background = AppCompatResources.getDrawable(mSeparator.context, R.color.colorAccent)
                mDisabledTitle.text = CreditCardStaticDataManager.getStaticText(218)
                visible(mDisabledTitle)
            } else {
                // Clearing the tint and restoring the saved separator undoes the disabled look on
                // a recycled row.
                mCardLayout.background.setTintList(null)
                mSeparator.background = mDefaultSeparatorBackground
                gone(mDisabledTitle)
            }
            //endregion

            if (!data.cardNickName.isNullOrEmpty()) {
                mCardNameNickName.text = data.cardNickName
                visible(mCardNameNickName)
            } else {
                gone(mCardNameNickName)
            }
            mLastDigitsTitle.text = CreditCardStaticDataManager.getStaticText(8)
            mLastDigits.text = data.cardSuffix
            mOwnerTitle.text = CreditCardStaticDataManager.getStaticText(9)
            mOwner.text = "${data.partyFirstName} ${data.partyLastName}"
            mDebitDate.text = data.debitDate
            // A null creditLimitAmount leaves this title with null text.
            mCreditLimitStatusTitle.text = data.creditLimitAmount?.let {
                CreditCardStaticDataManager.getStaticText(54).findAndReplace(it.formatCurrency())
            }
            // The button shows only when the list holds more than one item and this card is not
            // disabled. A single card never gets a button, even when it is enabled.
            if (mItems.size != 1 && !data.eventShowIndication.toBoolean()) {
                visible(mButton)
                mButton.text = CreditCardStaticDataManager.getStaticText(217)
                mButton.contentDescription = "${mButton.text},${mCardName.contentDescription}"
                mButton.setOnClickListener {
                    // adapterPosition is read when the click happens, so it reflects the row's
                    // position at that moment; position 2 sends "2".
                    chosenCardId?.invoke(adapterPosition.toString())
                }
            } else {
                gone(mButton)
            }



            // The remaining credit is the limit minus the utilisation, with a null value counted
            // as 0. For example, limit "5000" and utilisation "1200" give "3800.0".
            val diff = getDiffCreditLimit(data.creditLimitAmount, data.batchCreditLimitUtilizationAmount)
            // Only the second layer of the progress drawable is recoloured below.
            val layers = mHorizontalProgressBar.mProgressBar.progressDrawable as LayerDrawable

            // A diff of zero or more means the card is within its limit. The used and free amounts
            // are then shown with the layout's default colour and typeface.
            if (diff.toDouble() >= 0) {
                // With zero utilisation the second layer is tinted transparent; any other amount,
                // including a null one, gets blue_marine.
                if (data.batchCreditLimitUtilizationAmount?.toFloat() == 0f) {
                    layers.getDrawable(1).setColorFilter(ContextCompat.getColor(mHorizontalProgressBar.context, R.color.transparent), PorterDuff.Mode.SRC_IN)
                } else {
                    layers.getDrawable(1).setColorFilter(ContextCompat.getColor(mHorizontalProgressBar.context, R.color.blue_marine), PorterDuff.Mode.SRC_IN)
                }

                // A null utilisation leaves the used-amount text null. Otherwise the amount is
                // formatted and placed into static text 52.
                mUsedAmountText.text = data.batchCreditLimitUtilizationAmount?.toDouble()?.toString()?.formatCurrency()?.let {
                    CreditCardStaticDataManager.getStaticText(52).findAndReplace(it)
                }
                mFreeAmountText.text = CreditCardStaticDataManager.getStaticText(53).findAndReplace(diff.toDouble().toString().formatCurrency())
                mUsedAmountText.setTextColor(mDefaultUsedAmountColors)
                mUsedAmountText.typeface = mDefaultUsedAmountTypeface
                visible(mFreeAmountText)

            } else {
                // A negative diff means the card is over its limit. For example, limit 1000 and
                // utilisation 1250 give -250.0. The absolute 250.0 goes into static text 221, the
                // layer turns red and the free amount is hidden.
                layers.getDrawable(1).setColorFilter(ContextCompat.getColor(mHorizontalProgressBar.context, R.color.red_button_text), PorterDuff.Mode.SRC_IN)
                mUsedAmountText.text = CreditCardStaticDataManager.getStaticText(221).findAndReplace(StrictMath.abs(diff.toDouble()).toString().formatCurrency())
                mUsedAmountText.setTextColor(ContextCompat.getColor(itemsView.context, R.color.colorPrimary))
                mUsedAmountText.typeface = ResourcesCompat.getFont(itemsView.context, R.font.branotec_regular)
                gone(mFreeAmountText)
            }
            // The bar starts from 0 on every bind, so a recycled row never shows the previous
            // item's progress.
            mHorizontalProgressBar.mProgressBar.progress = 0

            // This cancels an animation still pending from an earlier bind of this holder, so
            // another item's animation cannot start on this row.
            mProgressRunnable?.let { mHorizontalProgressBar.removeCallbacks(it) }
            mProgressRunnable = null
            // On an item's first bind, the animation is posted 100 ms later. The item is marked
            // done only when the runnable actually runs, so a bind cancelled within that delay
            // animates again next time.
            if (!data.isAnimationProgressBarDone) {
                val runnable = Runnable {
                    // Writes to the data object itself, so the flag survives view recycling for as
                    // long as the same item instance is in the list.
                    data.isAnimationProgressBarDone = true
                    mHorizontalProgressBar.startAnim(data.batchCreditLimitUtilizationAmount?.toFloat() ?: 0f, data.creditLimitAmount?.toFloat() ?: 0f)

                }
                mProgressRunnable = runnable
                mHorizontalProgressBar.postDelayed(runnable, 100)
            } else {
                // On later binds, the bar is set directly to the utilisation as a percentage of
                // the limit. For example, 1200 / 5000 * 100 gives 24.
                val progress = (data.batchCreditLimitUtilizationAmount?.toFloat()
                    ?: 0f) / (data.creditLimitAmount?.toFloat() ?: 0f) * 100
                mHorizontalProgressBar.mProgressBar.progress = progress.toInt()
            }

            // The tag holds the position passed to this bind, not a position looked up later.
            itemView.tag = position
        }

        private fun getDiffCreditLimit(creditLimit: String?, creditUtilization: String?): String {
            val item1 = creditUtilization?.toDouble() ?: 0.0
            val item2 = creditLimit?.toDouble() ?: 0.0
            return (item2 - item1).toString()
        }
    }

    /**
     * True when more than one card is not disabled. For example, three cards with one disabled
     * give 2 > 1, so the result is true.
     */
    fun isAnotherCreditCard() = mItems.count { !it.eventShowIndication.toBoolean() } > 1


    class TermDiff : BaseDiffUtil<RedemptionCreditCard>() {
        /**
         * Items count as the same when they are equal by equals.
         */
        override fun itemsSame(oldITem: RedemptionCreditCard, newItem: RedemptionCreditCard): Boolean = oldITem == newItem
    }
}

/**
 * The value the note group passes to chosenCardId, so a caller can tell a note click apart from a
 * position string.
 */
const val NOTE = "note"
