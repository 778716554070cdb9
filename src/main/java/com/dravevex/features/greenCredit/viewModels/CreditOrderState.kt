/*
 * Defines every state the green credit order flow can report as one closed hierarchy, each state
 * carrying the response or data that goes with it. A producer builds one of these values and an
 * observer branches on its type. Payload-free states are singleton objects, and the rest are data
 * classes, so two states with equal payloads compare equal. No state is shared between instances
 * except through the live-data holders some variants carry.
 */
package com.dravevex.features.greenCredit.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.common.UserPartiesResponse
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.GetLoansResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2
import com.branotec.networkmanager.callbacks.BranotecException

/**
 * Because the class is sealed, a `when` over it can be exhaustive without an else branch, and
 * adding a subtype makes each such `when` fail to compile until the new case is handled.
 */
sealed class CreditOrderState {

    /**
     * Objects are single instances with no payload, so checking for them is an identity match.
     */
    object Loading : CreditOrderState()
    object UploadFinished : CreditOrderState()
    /**
     * This variant, the next two and InitViewIncome hold a nullable MutableLiveData, not a
     * snapshot of its value. Receivers must handle null and will see later changes to the holder.
     * Equality compares the holder object, not its current value.
     */
    data class ReLoadFragQuestion(val data: MutableLiveData<GreenCreditPopulate>?) : CreditOrderState()
    data class ReLoadFrag4(val data: MutableLiveData<GreenCreditPopulate>?) : CreditOrderState()
    data class ReLoadFragLoanTarget(val data: MutableLiveData<GreenCreditPopulate>?) : CreditOrderState()
    data class SuccessInit(val data: CreditInitResponse) : CreditOrderState()
    data class InitViewIncome(val data: MutableLiveData<GreenCreditPopulate>?) : CreditOrderState()
    /**
     * Both fields default to null, so this state can be built with either response, both or
     * neither.
     */
    data class SuccessAgreementInit(
        val agreementResponse: CreditAgreementInitResponse? = null,
        val userPartiesResponse: UserPartiesResponse? = null
    ) : CreditOrderState()

    /**
     * Unlike SuccessPdfAgreement, its payload may be absent.
     */
    data class InitPdfAgreement(
        val success: GeneralPdfResponse? = null
    ): CreditOrderState()
    data class SuccessPdfAgreement(
        val success: GeneralPdfResponse
    ): CreditOrderState()
    object FailPdfAgreement : CreditOrderState()

    data class SuccessCreditConsent(val success: ChanaConsentTypeResponse) : CreditOrderState()
    data class ErrorBalance(val error: String) : CreditOrderState()
    data class SuccessBalance(val data: BalanceAndCreditLimit) : CreditOrderState()
    data class StatusLoanSuccess(val data: LoansWorldStatusLoanResponse) : CreditOrderState()
    /**
     * The exception is nullable, so this state can be emitted with no error attached.
     */
    data class StatusNoLoan(val error: BranotecException?) : CreditOrderState()
    data class LoanProductSuccess(val data: GetLoansResponse) : CreditOrderState()
    data class LoanProductError(val error: BranotecException?) : CreditOrderState()
    /**
     * The payload is typed Any, so a receiver must cast it before use.
     */
    data class SuccessUndoClientsRequest190(val data: Any) : CreditOrderState()

    data class InitLoanRequestSuccess(val data: PutLoanRequest?) : CreditOrderState()
    data class SaveCreditSuccess(val data: CheckLoanResponse?) : CreditOrderState()
    data class SaveCreditSuccessWSO2(val data: LoanApproveResponseModelWSO2?) : CreditOrderState()

    data class LoanRequestError(val error: BranotecException?) : CreditOrderState()
    data class SuccessApprovalInit(val data: ImplementLoanResponse) : CreditOrderState()
    data class SaveLoanRequestSuccess(val data: CheckLoanResponse?) : CreditOrderState()
    data class BrunchApprovalSuccess(val data: BrunchApprovalResponse?) : CreditOrderState()
    data class FastApprovalSuccess(val data: FinalApprovalResponse?) : CreditOrderState()
    data class QuestionSuccess(val data: QuestionResponse?) : CreditOrderState()

    /**
     * Unlike ErrorBalance, the message here may be null.
     */
    data class ComposedError(val error: String?) : CreditOrderState()
    data class SuccessCreditConsentNotAgree(val success: ChanaConsentTypeResponse) : CreditOrderState()
}
