/*
 * Declares the Retrofit calls for loan requests: loan status, questionnaires, car loans, moment
 * loans, the new-lead flow, social security income, lobby offers, consent types and Bit loan
 * initiation. Each returns an RxJava Single of the raw response model, without the
 * ResponseProtocol wrapper that the repayment API uses. Many calls share the path
 * "credit-and-mortgage/v3/loans" and differ only by HTTP verb and by the action, patch, step and
 * view query values the caller passes. Most PUTs on that path carry the add_integrity_header
 * marker, and several calls send the static header "mobile: ca". Calls typed Single<Any> keep
 * their response body untyped.
 */
package com.ralraro.network.request

import com.ralraro.requests.loan.BitInitRequestBody
import com.ralraro.requests.loan.CarLoanCalcBody
import com.ralraro.requests.loan.CarLoanSuggestionsBody
import com.ralraro.requests.loan.DwhRequestBody
import com.ralraro.requests.loan.FastApprovalBody
import com.ralraro.requests.loan.LoanApprovalRequestBody
import com.ralraro.requests.loan.LoanRequestBody
import com.ralraro.requests.loan.MomentLoanRequestBody
import com.ralraro.requests.loan.OtherIncomeExpensesBody
import com.ralraro.requests.loan.QuestioneryBody
import com.ralraro.requests.loan.SaveRequestBody
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.BitLoanInitResponse
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CarAgenciesInfoResponse
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.ModernizationKeyResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.SocialSecurityIncomeRequest
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.SuggestionsRequest
import com.ralraro.response.loan.SuggestionsResponse
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface LoanRequestApiRest {

    /**
     * The view query is fixed in the path, so every call asks for the multiChannelLoansStatus
     * view.
     */
    @GET("credit-and-mortgage/v2/loans?view=multiChannelLoansStatus")
    fun getStatusLoan(): Single<LoansWorldStatusLoanResponse>

    @POST("credit/loans/personal-queries/calculation-result")
    fun questioneryResult(
        @Body body: QuestioneryBody
    ): Single<QuestionResponse>

    /**
     * Uses the same path as questioneryResult but with PATCH. The response is typed Any, so
     * callers get no model.
     */
    @PATCH("credit/loans/personal-queries/calculation-result")
    fun otherIncomeExpensesRequest(
        @Body body: OtherIncomeExpensesBody
    ): Single<Any>

    /**
     * The response is typed Any, so callers only learn whether the call succeeded or failed.
     */
    @POST("general/utils/dwh/log")
    fun reportDwh(
        @Body body: DwhRequestBody
    ): Single<Any>

    @POST("credit/loans/car/products")
    fun getCarLoansSuggestion(@Body request: CarLoanSuggestionsBody): Single<CarLoanSuggestionsResponse>

    /**
     * The Int purpose code is converted to text for the loanPurposeCode query.
     */
    @GET("credit/loans/car/agencies")
    fun getCarAgenciesInfo(@Query("loanPurposeCode") loanPurpose: Int): Single<CarAgenciesInfoResponse>

    /**
     * The request model comes from the response package but is sent here as the POST body.
     */
    @POST("credit/offers/attachments")
    fun sendAttachments(@Body request: GreenCreditAttachmentsRequest): Single<AttachmentsResponse>

    /**
     * Takes the same body and response types as questioneryResult but posts to the "-modern" path.
     */
    @POST("credit/loans/personal-queries/calculation-result-modern")
    fun questioneryResultNDL(
        @Body body: QuestioneryBody
    ): Single<QuestionResponse>

    /**
     * A POST with no body, where both values travel as queries. The header is sent as name mobile
     * with value ca.
     */
    @POST("credit-and-mortgage/v3/loans")
    @Headers("mobile: ca")
    fun initMomentLoanRequest(
        @Query("creditProductId") momentLoanProductId: String,
        @Query("possibleMaxLoanAmount") currentMaxLoanAmount: String
    ): Single<InitLoanRequestResponse>

    /**
     * All four query values are non-null Strings, so Retrofit always sends each one, even when it
     * is empty.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun checkLoanRequest(
        @Query("action") action: String,
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Query("view") view: String,
        @Body body: LoanRequestBody
    ): Single<CheckLoanResponse>

    /**
     * A POST with only action and view queries and no body.
     */
    @POST("credit-and-mortgage/v3/loans")
    fun brunchApprovalRequest(
        @Query("action") action: String,
        @Query("view") view: String
    ): Single<BrunchApprovalResponse>

    /**
     * Same path and query set as checkLoanRequest but sends LoanApprovalRequestBody and expects
     * ImplementLoanResponse.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun initApprovalRequest(
        @Query("action") action: String,
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Query("view") view: String,
        @Body body: LoanApprovalRequestBody
    ): Single<ImplementLoanResponse>

    /**
     * Same path and query set again, differing only in FastApprovalBody and FinalApprovalResponse.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun fastApprovalRequest(
        @Query("action") action: String,
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Query("view") view: String,
        @Body body: FastApprovalBody
    ): Single<FinalApprovalResponse>

    /**
     * Sends only patch and step, with no action or view, unlike the other PUTs on this path.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun approveMomentLoanRequest(
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Body body: MomentLoanRequestBody
    ): Single<LoanRequestResponse>

    /**
     * Same inputs as approveMomentLoanRequest but parses the reply as LoanRequestApproveResponse.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun successMomentLoanRequest(
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Body body: MomentLoanRequestBody
    ): Single<LoanRequestApproveResponse>

    // region NEW_LEAD
    @GET("credit-and-mortgage/v3/modernization-version-toggle")
    fun getModernizationKey(@Query("creditProductGroupCode") productCode: String): Single<ModernizationKeyResponse>

    /**
     * Hits the same toggle endpoint as getModernizationKey but parses it as CoexistenceResponse. A
     * null productCode makes Retrofit leave out the creditProductGroupCode query.
     */
    @GET("credit-and-mortgage/v3/modernization-version-toggle")
    fun checkCoexistence(@Query("creditProductGroupCode") productCode: String?): Single<CoexistenceResponse>

    /**
     * Retrofit leaves out the two nullable queries when they are null. The carLoanCalcBody default
     * of null applies only to Kotlin callers that omit it.
     */
    @POST("credit-and-mortgage/v3/loans")
    fun initLoanRequest(@Query("action") action: String,
                        @Query("creditProductId") productCode: String,
                        @Query("view") view: String,
                        @Query("loanRemainingCreditLimitAmount") loanRemainingCreditLimitAmount: String?,
                        @Query("possibleMaxLoanAmount") possibleMaxLoanAmount: String?,
                        @Body carLoanCalcBody: CarLoanCalcBody? = null): Single<PutLoanRequest>

    /**
     * A PUT to the shared loans path with the integrity marker. The body parameter is named bank
     * but is sent as the whole SaveRequestBody.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun saveLoanRequest(@Query("action") action: String,
                        @Query("patch") patch: String,
                        @Query("step") step: String,
                        @Query("view") view: String,
                        @Body bank: SaveRequestBody): Single<CheckLoanResponse>

    @GET
    fun getNDLDoc(@Url path: String): Single<LoanGetDocResponseModelWSO2>

    /**
     * Same shape as getPdf in LoanRepaymentApiWSO2: the full URL comes from the caller and data is
     * appended as a query.
     */
    @GET
    fun getPdf(@Url path: String, @Query("data") data: String): Single<GeneralPdfResponse>
    // endregion

    @GET("credit/lobby/social-security-income")
    fun getSocialSecurityIncome(
        @Query("unitedCreditTypeCode") unitedCreditTypeCode: String? = "",
        @Query("creditSerialNumber") creditSerialNumber: String? = "",
        @Query("subSymbolizationCode") subSymbolizationCode: String? = "",
        @Query("activityTypeCode") activityTypeCode: String,
    ): Single<SocialSecurityIncomeResponse>

   

    /**
     * Posts to the same path that the GET above reads. The response is typed Any.
     */
    @POST("credit/lobby/social-security-income")
    fun saveSocialSecurityIncome(@Body socialSecurityIncomeRequest: SocialSecurityIncomeRequest): Single<Any>

    /**
     * A POST with no body or queries, so only the path and the mobile header identify the request.
     */
    @POST("credit/lobby/product-matching/product-conditions")
    @Headers("mobile: ca")
    fun lobbyRangesAndGoals(): Single<RangesAndGoalsResponse>

    /**
     * The body SuggestionsRequest is a type from the response package.
     */
    @POST("credit/lobby/best-offers")
    @Headers("mobile: ca")
    fun getSuggestionsForClient(
        @Body request: SuggestionsRequest
    ): Single<SuggestionsResponse>

    /**
     * A GET with no parameters, so the mobile header and the path alone select the data.
     */
    @GET("credit/loans/personal-queries")
    @Headers("mobile: ca")
    fun initViewData(): Single<CreditInitResponse>

    /**
     * The Kotlin name acknowledgeExistenceCode maps to the query key spelled
     * "acknowledgExistenceCode". A null requestedCreditAmount leaves that query out.
     */
    @GET("customer-services/customer-consents/credit/consent-type")
    @Headers("mobile: ca")
    fun getLoansConsentTypeAdvancedModel(
        @Query("creditSystemSubCategoryCode") creditSystemSubCategoryCode: String,
        @Query("requestedCreditAmount") requestedCreditAmount: String?,
        @Query("acknowledgExistenceCode") acknowledgeExistenceCode: String,
        @Query("systemCode") systemCode: String,
        @Query("creditProductId") creditProductId: String,
        @Query("agencyIndication") agencyIndication: String
    ): Single<ChanaConsentTypeResponse>

    /**
     * Takes the same six queries as getLoansConsentTypeAdvancedModel but calls the credit lobby
     * path.
     */
    @GET("credit/lobby/consent-type")
    @Headers("mobile: ca")
    fun getLoansConsentType(
        @Query("creditSystemSubCategoryCode") creditSystemSubCategoryCode: String,
        @Query("requestedCreditAmount") requestedCreditAmount: String?,
        @Query("acknowledgExistenceCode") acknowledgeExistenceCode: String,
        @Query("systemCode") systemCode: String,
        @Query("creditProductId") creditProductId: String,
        @Query("agencyIndication") agencyIndication: String
    ): Single<ChanaConsentTypeResponse>

    /**
     * initBitLoanRequestTest below sends the same body type and parses the same response type from
     * a different path.
     */
    @POST("credit/bit/v2/initiation")
    fun initBitLoanRequest(@Body request: BitInitRequestBody): Single<BitLoanInitResponse>
    /**
     * Differs from initBitLoanRequest only in its path.
     */
    @POST("credit/bit/smooth-st-initiation")
    fun initBitLoanRequestTest(@Body request: BitInitRequestBody): Single<BitLoanInitResponse>

    /**
     * A GET that carries the integrity marker, on "credit-and-mortgage/loans" without the v3
     * segment. A null productCode leaves out creditProductId.
     */
    @GET("credit-and-mortgage/loans")
    @Headers("add_integrity_header:true")
    fun resetMomentFlow(
        @Query("step") step: String,
        @Query("creditProductId") productCode: String?
    ): Single<Any>
}
