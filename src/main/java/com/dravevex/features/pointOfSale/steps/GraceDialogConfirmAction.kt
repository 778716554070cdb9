/*
 * Confirms the first-payment grace dialog: its chosen date goes to the fragment, the populate
 * value and the first-payment date field, then the dialog closes.
 */
package com.dravevex.features.pointOfSale.steps

import com.dravevex.features.pointOfSale.dialog.FirstPaymentGraceDialog
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate

internal class GraceDialogConfirmAction(
        private val fragment: PointOfSaleFlowCalculatorFragment,
        private val dialog: FirstPaymentGraceDialog
) : Function0<Unit> {
    override fun invoke() {
        fragment.mTempSelectedDate = dialog.getSelectedDate()
        fragment.populatorLiveData?.value?.let {
            it.selectedPaymentDate = fragment.mTempSelectedDate
        }
        fragment.mPosCalcFirstPaymentDate.setText(fragment.mTempSelectedDate)
        // Recalculation runs only while the filter's circle option is selected; otherwise the date
        // is stored without recalculating.
        if (fragment.mFilterList.circleSelected) {
            fragment.doCalculate()
        }
        dialog.dismiss()
    }
}
