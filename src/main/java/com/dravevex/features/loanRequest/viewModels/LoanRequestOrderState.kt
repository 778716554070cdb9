/*
 * Defines the closed set of outcomes a loan request flow can report, each value carrying the
 * response or error for one step. Because the parent is sealed, all subtypes are declared here, so
 * a Kotlin `when` over a LoanRequestOrderState can be exhaustive without an else branch, and
 * adding a subtype makes such expressions need a new case. The data classes get value equality and
 * copy, and the two objects are payload-free singletons. No state holds logic or changes anything
 * itself.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.common.UserPartiesResponse
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CarAgenciesInfoResponse
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.SuggestionsResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class LoanRequestOrderState {
    /**
     * closeFlow defaults to true, so ComposedError(error) built without naming it asks for the
     * flow to close, and error itself may be null.
     */
    data class ComposedError(val error: String?, val closeFlow: Boolean = true) : LoanRequestOrderState()
    /**
     * BlockError and QuestionBusinessBlock require a non-null BranotecException, while
     * LoanRequestError further down accepts null.
     */
    data class BlockError(val e: BranotecException) : LoanRequestOrderState()
    data class LoansSuccess(val b: String) : LoanRequestOrderState()
    data class QuestionSuccess(val data: QuestionResponse?) : LoanRequestOrderState()
    data class QuestionBusinessBlock(val e: BranotecException) : LoanRequestOrderState()
    /**
     * As an object it is one shared instance with no payload, compared by identity; UploadFinished
     * works the same way.
     */
    object SaveOtherIncomeExpensesSuccess : LoanRequestOrderState()
    /**
     * The null default lets this state be built with no payload, unlike SuccessPdfAgreement, which
     * requires a non-null GeneralPdfResponse.
     */
    data class InitPdfAgreement(val success: GeneralPdfResponse? = null) : LoanRequestOrderState()
    object UploadFinished : LoanRequestOrderState()
    data class SuccessCreditConsent(val success: ChanaConsentTypeResponse) : LoanRequestOrderState()
    data class SuccessCreditConsentNotAgree(val success: ChanaConsentTypeResponse) :
        LoanRequestOrderState()

    /**
     * useAdvancedModel has no default, so whoever emits this state must choose it along with the
     * possibly null data.
     */
    data class GetRangesAndGoals(val data: RangesAndGoalsResponse?, val useAdvancedModel: Boolean) :
        LoanRequestOrderState()

    data class OpenLoanRequestSSO(val data: RangesAndGoalsResponse?) : LoanRequestOrderState()

    data class SuccessInit(val data: CreditInitResponse) : LoanRequestOrderState()
    /**
     * Both fields default to null, so either response can be supplied alone, both together, or
     * neither.
     */
    data class SuccessAgreementInit(
        val agreementResponse: CreditAgreementInitResponse? = null,
        val userPartiesResponse: UserPartiesResponse? = null
    ) : LoanRequestOrderState()

    data class SuccessSuggestions(val data: SuggestionsResponse?) : LoanRequestOrderState()
    data class SuccessCreditSuccess(val data: LoanRequestApproveResponse?) : LoanRequestOrderState()
    /**
     * SuccessBalance and ErrorBalance take non-null values, unlike most success states here, whose
     * data is nullable.
     */
    data class SuccessBalance(val data: BalanceAndCreditLimit) : LoanRequestOrderState()
    data class ErrorBalance(val error: String) : LoanRequestOrderState()
    /**
     * Both fields are required, so the producer supplies the text to show and whether a button
     * appears.
     */
    data class EmptyState(val staticText: String, val showButton: Boolean) : LoanRequestOrderState()
    data class SuccessPdfAgreement(val success: GeneralPdfResponse) : LoanRequestOrderState()
    data class SaveCreditSuccess(val data: CheckLoanResponse?) : LoanRequestOrderState()
    data class ApprovedCalculateLoan(val data: LoanRequestResponse?) : LoanRequestOrderState()
    data class ApproveCreditSuccess(val data: LoanRequestResponse?) : LoanRequestOrderState()
    data class NdlCheckApproveSuccess(val data: CheckLoanResponse?) : LoanRequestOrderState()

    data class SaveLoanRequestSuccess(val data: CheckLoanResponse?) : LoanRequestOrderState()
    data class InitLoanRequestSuccess(val data: PutLoanRequest?) : LoanRequestOrderState()
    data class InitMomentLoanRequestSuccess(val data: InitLoanRequestResponse?) : LoanRequestOrderState()

    data class LoanRequestError(val error: BranotecException?) : LoanRequestOrderState()
    data class BrunchApprovalSuccess(val data: BrunchApprovalResponse?) : LoanRequestOrderState()
    data class FastApprovalSuccess(val data: FinalApprovalResponse?) : LoanRequestOrderState()
    data class SuccessApprovalInit(val data: ImplementLoanResponse?) : LoanRequestOrderState()
    data class SocialSecurityIncomeSuccess(val data: SocialSecurityIncomeResponse?) :
        LoanRequestOrderState()

    /**
     * This holds the MutableLiveData container itself, not a snapshot, so anyone with the state
     * can post new values into it. Equality of two such states depends on the container's equals,
     * not on the LoanRequestPopulate inside it.
     */
    data class InitViewIncome(val data: MutableLiveData<LoanRequestPopulate>?) : LoanRequestOrderState()
    data class ReLoadLRFragQuestion(val data: MutableLiveData<LoanRequestPopulate>?) :
        LoanRequestOrderState()

    data class CarAgenciesRequestSuccess(val data: CarAgenciesInfoResponse) : LoanRequestOrderState()
    data class CarSuggestionsSuccess(val data: CarLoanSuggestionsResponse?) : LoanRequestOrderState()
    /**
     * Unlike InitViewIncome and ReLoadLRFragQuestion, this carries a plain, nullable
     * LoanRequestPopulate rather than a LiveData wrapper.
     */
    data class ReloadCarLobby(val data: LoanRequestPopulate?) : LoanRequestOrderState()
}
