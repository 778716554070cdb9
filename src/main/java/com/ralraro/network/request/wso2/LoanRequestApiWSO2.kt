/*
 * Declares loan, credit-proposal and questionnaire HTTP endpoints as a Retrofit interface, where
 * each method returns an RxJava Single that issues the request when subscribed and emits the
 * converted response body or an error. Paths have no leading slash, so they resolve against the
 * base URL of the Retrofit instance that creates this interface. Most replies come wrapped in
 * ResponseProtocol, but legacyLoanRequest and getCarAgenciesInfo return their model unwrapped.
 * Many operations share one PATCH URL and differ only in the body type they send and the response
 * type they parse.
 */
package com.ralraro.network.request.wso2

import com.ralraro.requests.loan.wso2.GetCreditProposalsBodyWSO2
import com.ralraro.requests.loan.wso2.LoanApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCancelRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCheckRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanStartRequestBodyWSO2NewLobby
import com.ralraro.requests.loan.wso2.LoanSubmitBranchRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanSubmitRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCheckRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanStartRequestBodyWSO2NewLobby
import com.ralraro.requests.loan.wso2.MomentLoanSubmitRequestBodyWSO2
import com.ralraro.requests.loan.wso2.SuggestionsRequestModelWSO2
import com.ralraro.response.loan.wso2.CreditProposalSuggestionsModelWSO2
import com.ralraro.response.loan.wso2.CreditProposalsResponseModelWSO2
import com.ralraro.response.loan.wso2.LegacyLoanResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2NewLobby
import com.ralraro.response.loan.wso2.LoanCalcAndCheckResponseModelWSO2NewLobby
import com.ralraro.response.loan.wso2.LoanCancelResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanPerformResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitBranchResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAdditionalQuestionsRequestBodyWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAdditionalQuestionsResponseModelWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAssessmentRequestBodyWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAssessmentResponseModelWSO2
import com.ralraro.response.loan.wso2.QuestionnaireConstructionResponseModelWSO2
import com.ralraro.response.loan.wso2.ResponceExternalPartnershipCarLoanModelWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Silences unused-member warnings, so endpoints with no callers raise no warning.
 */
@Suppress("unused")
interface LoanRequestApiWSO2 {


    /**
     * Parses the legacy-request model directly, with no ResponseProtocol wrapper.
     */
    @GET(value = "immediate-loan/v2/credit-offer/v1/credit-offer/legacy-requests")
    @Headers("mobile: ca")
    fun legacyLoanRequest(): Single<LegacyLoanResponseModelWSO2>

    /**
     * Fetches the same legacy model as legacyLoanRequest, but from a different path and wrapped in
     * ResponseProtocol, so callers must unwrap it.
     */
    @GET(value = "credit-offer/credit-offer/v1/requests/legacy")
    @Headers("mobile: ca")
    fun viewLoanRequest(): Single<ResponseProtocol<LegacyLoanResponseModelWSO2>>

    /**
     * Both integers go into the query string, so 3 and 1 give
     * external-partnership?loanPurposeCodeCode=3&populationType=1.
     */
    @GET(value = "credit-proposal-lobby/v1/product-directory/v1/credit/credit/external-partnership")
    @Headers("mobile: ca")
    fun getCarAgenciesInfo(
            @Query("loanPurposeCodeCode") loanPurposeCodeCode: Int,
            @Query("populationType") populationType: Int): Single<ResponceExternalPartnershipCarLoanModelWSO2>

    /**
     * Shares its URL with getSuggestionsForClient; POST here versus PUT there, along with the body
     * type, decides which operation runs.
     */
    @POST(value = "credit-proposal-lobby/v1/credit-proposal/v1/credit-proposal/proposals")
    @Headers("mobile: ca")
    fun getCreditProposals(
            @Body body: GetCreditProposalsBodyWSO2
    ): Single<ResponseProtocol<CreditProposalsResponseModelWSO2>>

    @PUT(value = "credit-proposal-lobby/v1/credit-proposal/v1/credit-proposal/proposals")
    @Headers("mobile: ca")
    fun getSuggestionsForClient(@Body body: SuggestionsRequestModelWSO2
    ): Single<ResponseProtocol<CreditProposalSuggestionsModelWSO2>>

    /**
     * Starts a request with a POST to the requests collection, while the check, calc, submit,
     * branch-submit and approve calls below PATCH that same URL.
     */
    @POST(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun initLoanRequest(
            @Body body: LoanStartRequestBodyWSO2NewLobby
    ): Single<ResponseProtocol<LoanStartResponseModelWSO2>>

    /**
     * Uses the same URL and verb as the other immediate-loan PATCH calls, so only the
     * LoanCheckRequestBodyWSO2 body and the expected response model set it apart.
     */
    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun checkLoanRequest(
            @Body body: LoanCheckRequestBodyWSO2
    ): Single<ResponseProtocol<LoanCheckResponseModelWSO2>>

    /**
     * Parses the reply into the NewLobby calc-and-check model rather than the check model that
     * checkLoanRequest uses.
     */
    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun calcLoanRequest(
            @Body body: LoanCalcRequestBodyWSO2
    ): Single<ResponseProtocol<LoanCalcAndCheckResponseModelWSO2NewLobby>>

    /**
     * Sends the serial number twice, as a path segment and as a query value, and has no body;
     * loanSN 42 with codes 7 and 2 gives
     * requests/42?loanSN=42&loanTypeCodeCode=7&loanTypeCodeSubCode=2.
     */
    @PUT(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests/{loanSN}")
    @Headers("mobile: ca")
    fun performLoanRequest(
        @Path("loanSN") loanSN: Int,
        @Query("loanSN") loanSNQuery: Int,
        @Query("loanTypeCodeCode") loanTypeCode: Int,
        @Query("loanTypeCodeSubCode") loanTypeSubCode: Int
    ): Single<ResponseProtocol<LoanPerformResponseModelWSO2>>


    /**
     * submitLoanRequest and submitBranchLoanRequest hit the same PATCH URL, so the body class
     * chosen decides which submission is sent.
     */
    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun submitLoanRequest(
            @Body body: LoanSubmitRequestBodyWSO2
    ): Single<ResponseProtocol<LoanSubmitResponseModelWSO2>>

    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun submitBranchLoanRequest(
            @Body body: LoanSubmitBranchRequestBodyWSO2
    ): Single<ResponseProtocol<LoanSubmitBranchResponseModelWSO2>>

    /**
     * approveLoanRequestNewLobby sends this same body type to this same URL but parses the reply
     * as LoanApproveResponseModelWSO2NewLobby; choose by the response shape the caller reads.
     */
    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun approveLoanRequest(
            @Body body: LoanApproveRequestBodyWSO2
    ): Single<ResponseProtocol<LoanApproveResponseModelWSO2>>

    /**
     * Cancels under the credit-offer requests path, not the immediate-loan path the other PATCH
     * calls use.
     */
    @PATCH(value = "credit-offer/credit-offer/v1/requests")
    @Headers("mobile: ca")
    fun cancelLoanRequest(
            @Body body: LoanCancelRequestBodyWSO2
    ): Single<ResponseProtocol<LoanCancelResponseModelWSO2>>

    // New moment loan
    @POST(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun initMomentLoanRequest(
            @Body body: MomentLoanStartRequestBodyWSO2NewLobby
    ): Single<ResponseProtocol<MomentLoanStartResponseModelWSO2>>

    /**
     * checkMomentLoanRequest and calcMomentLoanRequest both parse into
     * MomentLoanCalcAndCheckResponseModelWSO2, so that model serves both replies.
     */
    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun checkMomentLoanRequest(
            @Body body: MomentLoanCheckRequestBodyWSO2
    ): Single<ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>>

    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun calcMomentLoanRequest(
            @Body body: MomentLoanCalcRequestBodyWSO2
    ): Single<ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>>

    /**
     * Like the regular loan flow, moment-loan submit and approve reuse the shared PATCH URL and
     * are told apart by their body classes.
     */
    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun submitMomentLoanRequest(
            @Body body: MomentLoanSubmitRequestBodyWSO2
    ): Single<ResponseProtocol<MomentLoanSubmitResponseModelWSO2>>

    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun approveMomentLoanRequest(
            @Body body: MomentLoanApproveRequestBodyWSO2
    ): Single<ResponseProtocol<MomentLoanApproveResponseModelWSO2>>

    // New Lobby

    @PATCH(value = "immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun approveLoanRequestNewLobby(
        @Body body: LoanApproveRequestBodyWSO2
    ): Single<ResponseProtocol<LoanApproveResponseModelWSO2NewLobby>>

    // questionnaire
    @PUT(value = "credit-risk-profile/decision-tool/v1/additional-questions")
    @Headers("mobile: ca")
    fun questionnaireAdditionalQuestions(
            @Body body: QuestionnaireAdditionalQuestionsRequestBodyWSO2
    ): Single<ResponseProtocol<QuestionnaireAdditionalQuestionsResponseModelWSO2>>

    /**
     * The only endpoint here that declares no mobile: ca header.
     */
    @POST(value = "credit-risk-profile/decision-tool/v1/questionnaire-assessment")
    fun questionnaireAssessment(
            @Body body: QuestionnaireAssessmentRequestBodyWSO2
    ): Single<ResponseProtocol<QuestionnaireAssessmentResponseModelWSO2>>

    /**
     * Takes no input and returns the wrapped questionnaire structure.
     */
    @GET(value = "credit-risk-profile/decision-tool/v1/questionnaire-construction")
    @Headers("mobile: ca")
    fun questionnaireConstruction(): Single<ResponseProtocol<QuestionnaireConstructionResponseModelWSO2>>
}
