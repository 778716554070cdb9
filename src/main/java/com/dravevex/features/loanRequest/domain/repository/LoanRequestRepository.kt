/*
 * Declares the loan request operations as RxJava Singles, so each call delivers either one typed
 * response or one error to its subscriber. Implementations must supply every method except
 * uploadToSafeBox, which has a default body. The types link some steps: saveQuestionnaireResults
 * yields the QuestionResponse that approveLoanRequest and approveQuestionereRequest accept. A loan
 * id flows through most calls, as String? in most of them but as Int in saveQuestionnaireResults.
 */
package com.dravevex.features.loanRequest.domain.repository

import com.dravevex.features.greenCredit.network.GreenUploadToSafe
import com.ralraro.requests.general.FileUploadData
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentRequest
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CarAgenciesInfoResponse
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.SuggestionsResponse
import io.reactivex.Single
import java.util.ArrayList
import okhttp3.RequestBody

interface LoanRequestRepository {

    fun getQuestionnaireConstruction(): Single<CreditInitResponse>

    /**
     * questionnaire defaults to null. In Kotlin an overriding implementation inherits this default
     * and may not declare its own, so callers that omit it always send null.
     */
    fun approveLoanRequest(
        channel: String?,
        extra: String?,
        token: String?,
        amount: String?,
        term: String?,
        type: String?,
        loanId: String?,
        questionnaire: QuestionResponse? = null
    ): Single<ImplementLoanResponse>

    fun approveMomentLoanAndGetDoc(
        loanId: String?,
        identity: String?,
        code: Int
    ): Single<GeneralPdfResponse>

    fun approveQuestionereRequest(
        channel: String?,
        extra: String?,
        token: String?,
        amount: String?,
        term: String?,
        type: String?,
        loanId: String?,
        identity: String?,
        modelId: String?,
        implementorBranchCode: String?,
        langu: String?,
        questionnaire: QuestionResponse? = null
    ): Single<CheckLoanResponse>

    /**
     * Unlike the approve calls, this one receives the questionnaire as a String. Amount, term and
     * type are also strings here, whereas initLoanRequest takes them as Int, so callers convert
     * between the two forms.
     */
    fun calcLoanRequest(
        channel: String?,
        extra: String?,
        token: String?,
        amount: String?,
        term: String?,
        type: String?,
        questionnaire: String?,
        loanId: String?,
        identity: String?,
        modelId: String?,
        implementorBranchCode: String?,
        langu: String?
    ): Single<CheckLoanResponse>

    fun calcMomentLoanRequest(
        channel: String?,
        amount: String?,
        term: String?,
        type: String?,
        loanId: String?,
        identity: String?,
        modelId: String?,
        implementorBranchCode: String?,
        langu: String?
    ): Single<LoanRequestResponse>

    /**
     * Takes only the loan id, while calcLoanRequest and approveQuestionereRequest need a full set
     * of request fields to return the same CheckLoanResponse type.
     */
    fun checkAndApproveLoanRequest(loanId: String?): Single<CheckLoanResponse>

    fun checkMomentLoanRequest(
        channel: String?,
        amount: String?,
        term: String?,
        type: String?,
        loanId: String?,
        identity: String?,
        modelId: String?,
        implementorBranchCode: String?,
        langu: String?
    ): Single<LoanRequestResponse>

    fun checkSocialSecurityIncome(loanId: String?, identity: String?, modelType: String?):
            Single<SocialSecurityIncomeResponse>

    /**
     * modelType has a default but isNew after it does not, so a caller that skips modelType must
     * pass isNew by name, for example consentTypeRequest(id, identity, isNew = true).
     */
    fun consentTypeRequest(
        loanId: String?,
        identity: String?,
        modelType: String? = null,
        isNew: Boolean?
    ): Single<ChanaConsentTypeResponse>

    fun creditConsents(consentRequest: CreditConsentRequest?): Single<ChanaConsentTypeResponse>

    fun getCarAgenciesInfo(currentPage: Int, numberInOrder: Int): Single<CarAgenciesInfoResponse>

    /**
     * Car cost and down payment are whole numbers, the rate is a Double, and amount and type are
     * nullable strings; initLoanRequestForCar later takes amount and type as Int.
     */
    fun getCarSuggestions(
        carCost: Int,
        downPayment: Int,
        interestRate: Double,
        amount: String?,
        type: String?
    ): Single<CarLoanSuggestionsResponse>

    fun getConsentType(
        loanId: String?,
        identity: String?,
        modelType: String? = null,
        isNew: Boolean?
    ): Single<ChanaConsentTypeResponse>

    fun getCreditProposals(): Single<RangesAndGoalsResponse>

    fun getSuggestions(
        amount: Double,
        type: Int,
        phoneNum: String?,
        identity: String?
    ): Single<SuggestionsResponse>

    /**
     * extra is the only optional argument and is null when omitted, while amount, type and term
     * are required non-null Ints.
     */
    fun initLoanRequest(
        channel: String?,
        phoneNum: String?,
        loanId: String?,
        identity: String?,
        modelId: String?,
        amount: Int,
        type: Int,
        term: Int,
        extra: Int? = null,
        langu: String?
    ): Single<PutLoanRequest>

    fun initLoanRequestForCar(
        channel: String?,
        phoneNum: String?,
        loanId: String?,
        identity: String?,
        modelId: String?,
        carCost: Int,
        downPayment: Int,
        amount: Int,
        type: Int,
        term: Int,
        langu: String?
    ): Single<PutLoanRequest>

    fun initMomentLoanRequest(
        channel: String?,
        identity: String?,
        amount: Int,
        type: Int,
        term: Int,
        loanId: String?
    ): Single<InitLoanRequestResponse>

    fun performLoanRequest(loanId: String?, modelId: String?): Single<BrunchApprovalResponse>

    /**
     * Every argument is nullable and engineerName defaults to null. The Single<Any> result carries
     * no typed payload to read, only success or error.
     */
    fun reportToDwh(
        amount: Int?,
        type: Int?,
        redeemYears: Int?,
        redeemMonths: Int?,
        channel: String?,
        extra: Int?,
        phoneNum: String?,
        stepId: Int?,
        screenId: Int?,
        word: String?,
        statusCode: Int?,
        errorCode: Int?,
        identity: String?,
        engineerName: String? = null
    ): Single<Any>

    fun resetMomentFlow(loanId: String?, identity: String?): Single<Any>

    /**
     * loanId is an Int here while the other methods take String?, and creditUsers may be null.
     */
    fun saveQuestionnaireResults(
        channel: String?,
        extra: Int,
        phoneNum: String?,
        amount: Int,
        type: Int,
        term: Int,
        identity: String?,
        loanId: Int,
        creditUsers: ArrayList<Owners>?
    ): Single<QuestionResponse>

    fun saveSocialSecurityIncome(loanId: String?, identity: String?, modelType: String?): Single<Any>

    /**
     * combinedCredit defaults to false, so callers that omit it send false.
     */
    fun submitBranchLoanRequest(
        loanId: String?,
        isMobineCheck: Boolean,
        identity: String?,
        modeCheckId: String?,
        implementorBranchCode: String?,
        implementorProviderUserId: String?,
        approved: Boolean,
        amount: String?,
        tipa: String?,
        type: String?,
        modeId: String?,
        combinedCredit: Boolean = false
    ): Single<CheckLoanResponse>

    fun submitLoanRequest(
        loanId: String?,
        isMobineCheck: Boolean,
        identity: String?,
        branchCode: String?,
        requestId: String?,
        implementorBranchCode: String?,
        implementorProviderUserId: String?
    ): Single<FinalApprovalResponse>

    fun submitMomentLoanRequest(
        loanId: String?,
        isMobineCheck: Boolean,
        identity: String?,
        branchCode: String?,
        requestId: String?,
        implementorBranchCode: String?,
        implementorProviderUserId: String?,
        loanType: String?,
        amount: String?,
        term: String?
    ): Single<LoanRequestApproveResponse>

    /**
     * Default body: implementations inherit this delegation to GreenUploadToSafe unless they
     * override it, and loanId, data and body are handed over exactly as received.
     */
    fun uploadToSafeBox(
        loanId: String?,
        data: FileUploadData,
        body: RequestBody
    ): Single<Any> {
        return GreenUploadToSafe.uploadToSafeBox(loanId, data, body)
    }

    /**
     * getDoc and getPdf share a signature and result type, and approveMomentLoanAndGetDoc also
     * yields a GeneralPdfResponse.
     */
    fun getDoc(loanId: String?): Single<GeneralPdfResponse>

    fun getPdf(loanId: String?): Single<GeneralPdfResponse>

    fun sendAttachments(attachmentsRequest: GreenCreditAttachmentsRequest?): Single<AttachmentsResponse>

    fun chanaInitiation(loanId: String?, identity: String?, id: Int?): Single<CreditAgreementInitResponse>

    /**
     * token is a Long here, while approveLoanRequest and approveQuestionereRequest take it as
     * String?, and loanType is an Int.
     */
    fun additionalQuestions(token: Long, loanType: Int, id: String?, identity: String?, type: String?): Single<Any>

}
