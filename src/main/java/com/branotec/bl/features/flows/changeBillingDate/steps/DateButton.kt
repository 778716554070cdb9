/*
 * Bundles one preferred debit date with the clickable layout and two text views that display it,
 * plus a fixed disabled flag and a selected flag that only setSelected can change.
 */
package com.branotec.bl.features.flows.changeBillingDate.steps

import androidx.appcompat.widget.AppCompatTextView

import com.branotec.bl.model.response.changeBillingDate.PartyPreferredDebitDates
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

class DateButton(
    val date: PartyPreferredDebitDates,
    val button: ClickableLinearLayout,
    val numTv: AppCompatTextView,
    val textTv: AppCompatTextView,
    val isDisabled: Boolean,
    private var isSelected: Boolean = false
) {
    fun setSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }
}
