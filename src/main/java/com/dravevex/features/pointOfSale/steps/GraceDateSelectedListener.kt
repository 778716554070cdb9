/*
 * Handles a date picked from the grace date list by showing it in the grace dialog and storing it
 * on the calculator fragment.
 */
package com.dravevex.features.pointOfSale.steps

import com.dravevex.features.pointOfSale.dialog.DateListGraceDialog
import com.dravevex.features.pointOfSale.dialog.FirstPaymentGraceDialog
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate

class GraceDateSelectedListener(
        private val dialog: FirstPaymentGraceDialog,
        private val fragment: PointOfSaleFlowCalculatorFragment
) : DateListGraceDialog.SelectedDateListener {
    override fun onSelectDate(s: String) {
        dialog.mDateText.setText(s)
        fragment.mTempSelectedDate = s.toString()
        // Skipped silently when the live data or its current value is null.
        fragment.populatorLiveData?.value?.let {
            it.selectedPaymentDate = fragment.mTempSelectedDate
        }
    }
}
