/*
 * Applies a picked date string to the payment-date field, its accessibility description and the
 * first payment date.
 */
package com.dravevex.features.greenCredit.steps.momentLoan

import com.dravevex.R
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.dravevex.utills.CreditTimeUtils
import com.branotec.utils.extenssion.dateFormat

class MomentCreditFlowLoanInitViewMPayDate (private val loan: MomentCreditFlowLoan) : Function1<String, Unit> {
    override fun invoke(date: String) {
        with(loan.mPaymentDateEditText) {
            this.mEditText.setText(date.dateFormat("dd.MM.yyyy", "dd.MM.yy"))
            loan.mCreditCalendarEditTextCover.contentDescription =
                loan.context?.getString(R.string.accessibility_date_selected) + date.dateFormat("dd.MM.yyyy", "dd.MM.yy")
            // Reads back the text set above, so the stored yyyyMMdd Int matches the shown dd.MM.yy
            // value. Nothing is stored when the LiveData or its value is null.
            loan.populatorLiveData?.value?.firstPaymentDate = CreditTimeUtils().convertDateToInt(this.getText(), "dd.MM.yy", "yyyyMMdd")
            showClearBtn(false)
        }
    }

}
