/*
 * Handles a date string chosen in the picker for NewDepositStep1. It writes the date into the
 * step's when field, calls setInterests, and then rebuilds the container's accessibility
 * description.
 */
package com.branotec.bl.features.flows.newDeposit.steps

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.todayDate

private class PickerClickDateListener(
    val step: NewDepositStep1
) : Function1<String, Unit> {
    override fun invoke(it: String) {

        // A picked date equal to today in dd.MM.yyyy is shown through the today string resource.
        // Any other date is reformatted from a four-digit to a two-digit year.
        if (it == "dd.MM.yyyy".todayDate()) {
            step.mWhenEditText.mEditText.setText(
                step.getString(
                    R.string.new_deposit_date_today,
                    "dd.MM.yy".todayDate()
                )
            )
        } else
            step.mWhenEditText.mEditText.setText(it.dateFormat("dd.MM.yyyy", "dd.MM.yy"))

        step.setInterests()
        // The description reads the field's current text, so it includes the label just set above.
        step.mWhenContainer.contentDescription =
            step.getString(R.string.transfers_on_date) + step.mWhenEditText.mEditText.text + StaticDataManager.getStaticText(
                2295
            )
    }

}
