/*
 * Declares the Retrofit endpoints for the loan flow, each returning an RxJava Single that emits
 * one parsed response or an error. Most loan steps share the credit-and-mortgage/v3/loans path
 * with PUT, POST or GET. Those calls differ only in their action, patch, step and view query
 * values and in the body type, so callers must pass the matching strings for each step. Endpoints
 * typed Single<Any> give callers no usable response fields, only success or failure.
 */
package com.ralraro.network.loan

import com.ralraro.requests.loan.CreditConsentAcknowledgeRequest
import com.ralraro.requests.loan.DwhRequestBody
import com.ralraro.requests.loan.FastApprovalBody
import com.ralraro.requests.loan.LoanApprovalRequestBody
import com.ralraro.requests.loan.LoanRequestBody
import com.ralraro.requests.loan.MomentLoanRequestBody
import com.ralraro.requests.loan.QuestioneryBody
import com.ralraro.requests.loan.SaveRequestBody
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.GetLoansResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2

import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface GreenCreditApiRest {

    /**
     * Sends the add_integrity_header header with the value true. checkLoanRequest and
     * saveLoanRequest use the same query keys and both parse a CheckLoanResponse; they differ only
     * in the body type.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun checkLoanRequest(@Query("action") action: String,
                         @Query("patch") patch: String,
                         @Query("step") step: String,
                         @Query("view") view: String,
                         @Body loanRequestBody: LoanRequestBody): Single<CheckLoanResponse>

    /**
     * Takes no parameters, so the static mobile: ca header is the only thing this GET adds.
     */
    @GET("credit-and-mortgage/v3/products/loans")
    @Headers("mobile: ca")
    fun getLoanProduct(): Single<GetLoansResponse>

    /**
     * Has the same request shape as checkLoanRequest but carries a SaveRequestBody instead of a
     * LoanRequestBody.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun saveLoanRequest(@Query("action") action: String,
                        @Query("patch") patch: String,
                        @Query("step") step: String,
                        @Query("view") view: String,
                        @Body loanRequestBody: SaveRequestBody
    ): Single<CheckLoanResponse>

    @POST("credit-and-mortgage/v3/loans")
    fun initLoanRequest(@Query("action") action: String
                        , @Query("creditProductId") view: String,
                        @Query("view") patch: String,
                        @Query("loanRemainingCreditLimitAmount") neBranotec: String?
    ): Single<PutLoanRequest>

    /**
     * Uses the unversioned credit-and-mortgage/loans path. The action argument is sent under the
     * step key, and a null creditProductId is left out of the query.
     */
    @GET("credit-and-mortgage/loans")
    @Headers("add_integrity_header:true")
    fun resetMomentFlow(@Query("step") action: String,
                        @Query("creditProductId") view: String?): Single<Any>

    /**
     * The same applies here: view is sent as patch, patch as step, and neBranotec as view.
     */
    @GET("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun undoLoanRequest(@Query("action") action: String
                        , @Query("patch") view: String,
                        @Query("step") patch: String,
                        @Query("view") neBranotec: String,
                        @Query("creditProductId") creditProductId: String,
                        @Query("loanRemainingCreditLimitAmount") loanRemainingCreditLimitAmount: String?
    ): Single<Any>

    /**
     * Uses the same four query keys as the other PUT steps, carries a FastApprovalBody and parses
     * the reply as FinalApprovalResponse.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun fastApprovalRequest(
            @Query("action") action: String,
            @Query("patch") patch: String,
            @Query("step") step: String,
            @Query("view") view: String,
            @Body fastApprovalBody: FastApprovalBody
    ): Single<FinalApprovalResponse>

    /**
     * Carries a LoanApprovalRequestBody and parses the reply as ImplementLoanResponse.
     */
    @PUT("credit-and-mortgage/v3/loans")
    @Headers("add_integrity_header:true")
    fun initApprovalRequest(
            @Query("action") action: String,
            @Query("patch") patch: String,
            @Query("step") step: String,
            @Query("view") view: String,
            @Body requestBody: LoanApprovalRequestBody?
    ): Single<ImplementLoanResponse>


    /**
     * Posts a DwhRequestBody to the general utils log path. The reply is typed Any, so callers
     * only learn whether the call succeeded.
     */
    @POST("general/utils/dwh/log")
    fun reportDwh(@Body reportDwh: DwhRequestBody?) : Single<Any>

    /**
     * The view query is fixed inside the path string and the path uses v2, so this call takes no
     * arguments.
     */
    @GET("credit-and-mortgage/v2/loans?view=multiChannelLoansStatus")
    fun getStatusLoan() : Single<LoansWorldStatusLoanResponse>

    /**
     * value is sent under the creditProductGroupCode key, and the reply is parsed as a
     * CoexistenceResponse.
     */
    @GET("credit-and-mortgage/v3/modernization-version-toggle")
    fun checkCoexistence(@Query("creditProductGroupCode") value: String): Single<CoexistenceResponse>

    /**
     * Sends only patch and step, with no action or view. approveMomentLoanRequest and
     * successMomentLoanRequest build the same request and differ only in the response type they
     * parse.
     */
    @Headers("add_integrity_header:true")
    @PUT("credit-and-mortgage/v3/loans")
    fun approveMomentLoanRequest(
            @Query("patch") patch: String,
            @Query("step") step: String,
            @Body momentLoanRequestBody: MomentLoanRequestBody
    ): Single<LoanRequestResponse>

    /**
     * Parses the reply as LoanRequestApproveResponse. On the wire, only the patch and step values
     * passed in set this call apart from approveMomentLoanRequest.
     */
    @Headers("add_integrity_header:true")
    @PUT("credit-and-mortgage/v3/loans")
    fun successMomentLoanRequest(
            @Query("patch") patch: String,
            @Query("step") step: String,
            @Body momentLoanRequestBody: MomentLoanRequestBody
    ): Single<LoanRequestApproveResponse>

    /**
     * A POST with no body and a single creditProductId query, plus the mobile: ca header.
     */
    @Headers("mobile: ca")
    @POST("credit-and-mortgage/v3/loans")
    fun initMomentLoanRequest(
            @Query("creditProductId") creditProductId: String
    ): Single<InitLoanRequestResponse>

    /**
     * Loads the personal-queries data with no parameters, sending only the mobile: ca header.
     */
    @GET("credit/loans/personal-queries")
    @Headers("mobile: ca")
    fun initViewData(): Single<CreditInitResponse>

    /**
     * questioneryResult and questioneryResultNDL take the same QuestioneryBody and parse the same
     * QuestionResponse; only the path suffix differs.
     */
    @POST("credit/loans/personal-queries/calculation-result")
    fun questioneryResult(@Body questioneryBody: QuestioneryBody): Single<QuestionResponse>

    /**
     * Posts to the calculation-result-modern path instead of calculation-result.
     */
    @POST("credit/loans/personal-queries/calculation-result-modern")
    fun questioneryResultNDL(@Body questioneryBody: QuestioneryBody): Single<QuestionResponse>

    /**
     * A POST without a body, so only action and view are sent, as query values.
     */
    @POST("credit-and-mortgage/v3/loans")
    fun brunchApprovalRequest(@Query("action") action: String,
                             @Query("view") view: String): Single<BrunchApprovalResponse>

    /**
     * Posts a GreenCreditAttachmentsRequest to credit/offers/attachments and parses an
     * AttachmentsResponse.
     */
    @POST("credit/offers/attachments")
    fun sendAttachments(@Body greenCreditAttachmentsRequest: GreenCreditAttachmentsRequest): Single<AttachmentsResponse>

    @GET
    fun getPdf(@Url url: String, @Query("data") value: String): Single<GeneralPdfResponse>

    /**
     * url alone forms the request, with no added query values or headers.
     */
    @GET
    fun getNDLDoc(@Url url: String): Single<LoanGetDocResponseModelWSO2>

    /**
     * Has the same shape as getNDLDoc, so the document returned depends only on the url the caller
     * passes.
     */
    @GET
    fun getNDLDocMultiChannelLoan(@Url url: String): Single<LoanGetDocResponseModelWSO2>

    /**
     * All file metadata travels as per-call headers. Retrofit takes the Content-Type header as the
     * media type of the body, so it must describe the bytes in requestBody, which is sent without
     * conversion.
     */
    @POST("ZhServices/api/fileupload/authenticated/ara")
    fun uploadToSafeBox(@Header("requestId") requestId: String,
                        @Header("fileNumber") fileNumber: String,
                        @Header("fileSfx") fileSfx: String,
                        @Header("Content-Type") contentType: String,
                        @Header("originFileName") originFileName: String,
                        @Body requestBody: RequestBody
    ): Single<Any>

    /**
     * Posts the acknowledgement with the mobile: ca header. The reply is typed Any, so only
     * success or an error reaches callers.
     */
    @POST("customer-services/customer-consents/credit/credit-consents-acknowledge")
    @Headers("mobile: ca")
    fun creditConsentAcknowledge(@Body creditConsentAcknowledgeRequest: CreditConsentAcknowledgeRequest): Single<Any>
}
