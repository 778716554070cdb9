/*
 * Models each state a moment-credit order flow can report, from loading through init, agreement,
 * PDF, consent, loan request, approval and balance results. Each state other than Loading is a
 * data class wrapping one or two response payloads, so states compare by their contents. Because
 * the class is sealed, a `when` over it can cover every state without an else branch.
 */
package com.dravevex.features.greenCredit.viewModels.momentCredit

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.common.UserPartiesResponse
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse

sealed class MomentCreditOrderState {
    /**
     * A singleton with no payload, so every Loading emission is the same instance.
     */
    object Loading : MomentCreditOrderState()
    data class SuccessInit(val success: CreditInitResponse) :
        MomentCreditOrderState()

    /**
     * Both responses default to null, so either one can be delivered alone.
     */
    data class SuccessAgreementInit(
        val agreementResponse: CreditAgreementInitResponse?=null,
        val userPartiesResponse:UserPartiesResponse?=null) : MomentCreditOrderState()
    /**
     * Unlike SuccessPdfAgreement, the PDF payload here may be null.
     */
    data class InitPdfAgreement(val success: GeneralPdfResponse? = null) : MomentCreditOrderState()

    data class SuccessPdfAgreement(val success: GeneralPdfResponse) :
        MomentCreditOrderState()

    /**
     * Shares its payload type with the next state; only the subclass tells agreement from refusal.
     */
    data class SuccessCreditConsent(val success: ChanaConsentTypeResponse) :
        MomentCreditOrderState()
    data class SuccessCreditConsentNotAgree(val success: ChanaConsentTypeResponse) :
        MomentCreditOrderState()
    /**
     * Carries a mutable LiveData holder rather than a value, so a receiver can observe or write
     * it.
     */
    data class ReLoadFragLoanTarget(val data: MutableLiveData<MomentCreditPopulate>?) :
        MomentCreditOrderState()

    data class InitLoanRequestSuccess(val data: InitLoanRequestResponse?) :
        MomentCreditOrderState()

    data class ApproveCreditSuccess(val data: LoanRequestResponse?) : MomentCreditOrderState()
    data class ApproveCreditSuccessNewCustomer(val data: LoanRequestResponse?) :
        MomentCreditOrderState()

    data class SuccessCreditSuccess(val data: LoanRequestApproveResponse?) :
        MomentCreditOrderState()

    /**
     * The error arrives as a plain String, not an exception.
     */
    data class ErrorBalance(val error: String) : MomentCreditOrderState()
    data class SuccessBalance(val data: BalanceAndCreditLimit) : MomentCreditOrderState()
}
