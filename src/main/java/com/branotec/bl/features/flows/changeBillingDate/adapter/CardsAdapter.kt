/*
 * Renders a list of plastic cards for the billing-date change flow. Each row shows card details
 * taken from the card model, with labels from StaticDataManager. Rows for a big card show up to
 * four date buttons built from the shared billingDates list and report the picked date through
 * dateClickedListener; other rows are clickable as a whole and report the card through
 * cardClickedListener. CardViewHolder.bind builds DateButton entries and then calls
 * changeRadioGroupSelectedButton, which repaints them so at most one enabled button looks
 * selected. CardDiff lets the base adapter match rows by card id.
 */
package com.branotec.bl.features.flows.changeBillingDate.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.CardResource
import com.branotec.bl.model.response.changeBillingDate.PartyPreferredDebitDates
import com.branotec.bl.model.response.changeBillingDate.PlasticCards
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import java.util.concurrent.TimeUnit

/**
 * The same billingDates list feeds the date buttons of every big-card row. The two listeners are
 * called from the holder's throttled click handlers, one with the tapped date's value and the
 * other with the bound card.
 */
class CardsAdapter(val billingDates: List<PartyPreferredDebitDates>, val dateClickedListener: (Int?) -> Unit, val cardClickedListener: (PlasticCards?) -> Unit) : BaseRecyclerAdapter<PlasticCards, BaseRecyclerAdapter.BaseViewHolder<PlasticCards>, CardsAdapter.CardDiff>() {

    override fun instantiateViewHolder(view: View, viewType: Int): BaseRecyclerAdapter.BaseViewHolder<PlasticCards> {
        // viewType is ignored because getLayoutId gives every position the same layout.
        return CardViewHolder(view)
    }

    /**
     * Big and regular cards share this one layout and differ only in whether bind shows or hides
     * the date selection group.
     */
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_change_billing_date_card
    }

    override fun getDiffUtilCallback(): CardDiff {
        return CardDiff()
    }

    inner class CardViewHolder(view: View) : BaseRecyclerAdapter.BaseViewHolder<PlasticCards>(view) {
        private val mCardCompanyImage: AppCompatImageView = view.findViewById(R.id.cbd_card_ic_image)
        private val mCardTitle: AppCompatTextView = view.findViewById(R.id.cbd_card_name)

        // CARD NUMBERS
        private val mCardNumText: AppCompatTextView = view.findViewById(R.id.cbd_card_num_text)
        private val mCardNumValue: AppCompatTextView = view.findViewById(R.id.cbd_card_num_value)

        // CARD OWNER
        private val mCardOwnerText: AppCompatTextView = view.findViewById(R.id.cbd_card_owner_text)
        private val mCardOwnerValue: AppCompatTextView = view.findViewById(R.id.cbd_card_owner_value)

        // CARD DEBIT DATE
        private val mCardDebitDateText: AppCompatTextView = view.findViewById(R.id.cbd_card_debit_date_text)
        private val mCardDebitDateValue: AppCompatTextView = view.findViewById(R.id.cbd_card_debit_date_value)

        // CARD COMPANY NAME
        private val mCardCompanyNameText: AppCompatTextView = view.findViewById(R.id.cbd_card_company_text)
        private val mCardCompanyNameValue: AppCompatTextView = view.findViewById(R.id.cbd_card_company_value)

        // CARD DATE SELECTION
        private val mBottomSelectionGroup: Group = view.findViewById(R.id.cbd_date_selection_group)
        private val mBottomSelectionTitle: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_title)
        private val mFirstDateBtn: ClickableLinearLayout = view.findViewById(R.id.cbd_date_selection_first_btn)
        private val mFirstNumText: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_first_btn_num_text)
        private val mFirstMonthText: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_first_btn_month_text)
        private val mSecondDateBtn: ClickableLinearLayout = view.findViewById(R.id.cbd_date_selection_second_btn)
        private val mSecondNumText: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_second_btn_num_text)
        private val mSecondMonthText: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_second_btn_month_text)
        private val mThirdDateBtn: ClickableLinearLayout = view.findViewById(R.id.cbd_date_selection_third_btn)
        private val mThirdNumText: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_third_btn_num_text)
        private val mThirdMonthText: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_third_btn_month_text)
        private val mForthDateBtn: ClickableLinearLayout = view.findViewById(R.id.cbd_date_selection_forth_btn)
        private val mForthNumText: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_forth_btn_num_text)
        private val mForthMonthText: AppCompatTextView = view.findViewById(R.id.cbd_date_selection_forth_btn_month_text)

        /**
         * Holds one DateButton per billing date, in billingDates order;
         * changeRadioGroupSelectedButton matches its index argument against positions in this
         * list.
         */
        private val mDatesButtonsList: ArrayList<DateButton> = arrayListOf()

        /**
         * Views backed by nullable card fields are only written when the value is non-null, so a
         * missing value leaves whatever text or image the view already had.
         */
        override fun bind(data: PlasticCards, position: Int) {
            data.plasticCardTypeDescription?.let { mCardTitle.text = it }
            data.plasticCardImageCode?.let { mCardCompanyImage.setImageResource(CardResource().getResource(it, true)) }
            mCardNumText.text = StaticDataManager.getStaticText(1497)
            data.plasticCardNumberSuffix?.let { mCardNumValue.text = it }
            mCardOwnerText.text = StaticDataManager.getStaticText(4314)
            mCardOwnerValue.text = StringBuilder().append(data.partyFirstName).append(" ").append(data.partyLastName).toString()
            mCardDebitDateText.text = StaticDataManager.getStaticText(5102)
            // The debit date is passed to findAndReplace on the static text template rather than
            // shown raw.
            data.debitDate?.let { mCardDebitDateValue.text = StaticDataManager.getStaticText(5103).findAndReplace(it) }
            mCardCompanyNameText.text = StaticDataManager.getStaticText(5110)
            data.issuerCompanyDescription?.let { mCardCompanyNameValue.text = it }

            if (data.isBigCard) {
                mBottomSelectionGroup.visible()
                mBottomSelectionTitle.text = StaticDataManager.getStaticText(5104)
                mFirstMonthText.text = StaticDataManager.getStaticText(5105)
                mSecondMonthText.text = StaticDataManager.getStaticText(5105)
                mThirdMonthText.text = StaticDataManager.getStaticText(5105)
                mForthMonthText.text = StaticDataManager.getStaticText(5105)

                // These three lists are indexed by position in billingDates, so billingDates must
                // hold no more than four entries. With fewer, the trailing buttons get no number
                // and no click handler.
                val buttons = listOf(mFirstDateBtn, mSecondDateBtn, mThirdDateBtn, mForthDateBtn)
                val numButtons = listOf(mFirstNumText, mSecondNumText, mThirdNumText, mForthNumText)
                val textButtons = listOf(mFirstMonthText, mSecondMonthText, mThirdMonthText, mForthMonthText)
                // The card's current debit date is shown but cannot be chosen again
                billingDates.forEachIndexed { index, partyPreferredDebitDates ->
                    mDatesButtonsList.add(DateButton(date = partyPreferredDebitDates,
                            button = buttons[index],
                            numTv = numButtons[index],
                            textTv = textButtons[index],
                            isDisabled = partyPreferredDebitDates.partyPreferredDebitDate.toString().equals(data.debitDate)))
                }

                mDatesButtonsList.forEachIndexed { index, button ->
                    button.numTv.text = button.date.partyPreferredDebitDate.toString()
                    // Disabled buttons get no click subscription, so tapping the current debit
                    // date does nothing. throttleFirst passes only the first click in each
                    // BUTTON_DURATION millisecond window, so a rapid double tap fires the listener
                    // once.
                    if (!button.isDisabled) {
                        RxView.clicks(button.button).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                            // The buttons are repainted before the listener is told, so the
                            // highlight is already in place whatever the listener does next.
                            changeRadioGroupSelectedButton(index)
                            dateClickedListener.invoke(button.date.partyPreferredDebitDate)
                        }
                    }
                }

                // No list index equals -1, so this first call draws every enabled button
                // unselected and every disabled one grey, leaving the row with no date chosen.
                changeRadioGroupSelectedButton(-1)
            } else {
                mBottomSelectionGroup.gone()

                // Here the whole row is the click target, with the same throttle window as the
                // date buttons; the listener always receives the bound, non-null card.
                RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    cardClickedListener.invoke(data)
                }
            }
        }

        /**
         * Paints the buttons like a radio group: index picks the one enabled button to highlight,
         * and every other enabled button is reset. The disabled check runs first, so a disabled
         * button stays grey and keeps isSelected false even when index points at it. Example: with
         * dates 2, 10, 15, 20, a debitDate of "10" and index 2, button 1 is grey, button 2 is blue
         * with white text, and buttons 0 and 3 are unselected with blue_marine text.
         */
        private fun changeRadioGroupSelectedButton(index: Int) {
            mDatesButtonsList.forEachIndexed { forIndex, button ->
                if (button.isDisabled) {
                    button.button.setBackgroundResource(R.drawable.grey_circle_disabled)
                    button.textTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.greyTextDisabled))
                    button.numTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.greyTextDisabled))
                } else if (index == forIndex) {
                    button.isSelected = true
                    button.button.setBackgroundResource(R.drawable.blue_circle_selected)
                    button.textTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.white))
                    button.numTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.white))
                } else {
                    button.isSelected = false
                    button.button.setBackgroundResource(R.drawable.blue_circle_unselected_billing_date)
                    button.textTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.blue_marine))
                    button.numTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.blue_marine))
                }
            }
        }
    }

    /**
     * Ties one billing date to the views that show it. isDisabled is fixed when the button is
     * built, from the card's debit date, while isSelected is rewritten on each repaint.
     */
    inner class DateButton(
        val date: PartyPreferredDebitDates,
        val button: ClickableLinearLayout,
        val numTv: AppCompatTextView,
        val textTv: AppCompatTextView,
        val isDisabled: Boolean,
        var isSelected: Boolean = false
    )

    /**
     * Two cards count as the same list item when their id values are equal; only this identity
     * check is overridden here.
     */
    class CardDiff : BaseDiffUtil<PlasticCards>() {
        override fun itemsSame(oldITem: PlasticCards, newItem: PlasticCards): Boolean {
            return oldITem.id == newItem.id
        }
    }
}
