/*
 * Models a loan repayment flow's outcomes as a closed set of states. Many states wrap one
 * response, three carry error or message text, two hold a nullable LiveData holder, and three
 * singletons carry no data. Because the class is sealed, a when expression over it can be
 * exhaustive without an else branch, so adding a state forces each such when to handle it.
 */
package com.dravevex.features.loanRepayment.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.repayment.CommisionResponse
import com.ralraro.response.repayment.ExecutePayoffResponse
import com.ralraro.response.repayment.LoanRepaymentDetailsResponse
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.ralraro.response.repayment.PartialRepaymentResponse
import com.ralraro.response.repayment.PayoffInitiationResponse

sealed class LoanRepaymentOrderState {
    object Start : LoanRepaymentOrderState()
    data class LoansSuccess(val data: LoansRepaymentLoansResponse) : LoanRepaymentOrderState()
    data class SuccessBalance(val data: BalanceAndCreditLimit) : LoanRepaymentOrderState()
    data class ErrorBalance(val error: String) : LoanRepaymentOrderState()
    /**
     * Carries display text plus two independent flags; data-class equality compares all three
     * fields.
     */
    data class EmptyState(
        val staticText: String,
        val showBtn: Boolean,
        val goToLoanRequest: Boolean
    ) : LoanRepaymentOrderState()

    data class PayoffInitiationSuccess(val data: PayoffInitiationResponse) :
        LoanRepaymentOrderState()

    /**
     * Unlike ErrorBalance, the error text here may be null, so consumers must handle a missing
     * message.
     */
    data class ComposedError(val error: String?) : LoanRepaymentOrderState()
    /**
     * finishFlow defaults to false, so BusinessBlock("text") equals BusinessBlock("text", false).
     */
    data class BusinessBlock(val message: String, val finishFlow: Boolean = false) : LoanRepaymentOrderState()
    data class CommisionSuccses(val data: CommisionResponse) : LoanRepaymentOrderState()

    object ReloadScreen : LoanRepaymentOrderState()

    data class SuccessPayoffApprovalRequest(val data: LoanRepaymentDetailsResponse) :
        LoanRepaymentOrderState()

    data class SuccessPartialTypeRequest(val data: PartialRepaymentResponse) :
        LoanRepaymentOrderState()

    /**
     * The holder may be null. LiveData does not override equals, so two of these states are equal
     * only when they share the same holder object.
     */
    data class PayoffBackSuccess(val data: MutableLiveData<LoanRepaymentPopulate>?) :
        LoanRepaymentOrderState()

    data class SuccessPdfAgreement(val success: GeneralPdfResponse) : LoanRepaymentOrderState()
    data class SuccessExecutePayoffRequest(val data: ExecutePayoffResponse) :
        LoanRepaymentOrderState()

    /**
     * Carries the same nullable holder as PayoffBackSuccess.
     */
    data class UndoSuccses(val data: MutableLiveData<LoanRepaymentPopulate>?) : LoanRepaymentOrderState()
    /**
     * Carries no error detail, unlike the other failure states.
     */
    object FailPdfAgreement : LoanRepaymentOrderState()

}
