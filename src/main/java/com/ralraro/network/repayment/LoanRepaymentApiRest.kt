/*
 * Declares the Retrofit endpoints for loan repayment. Apart from the toggle, the loan list, the
 * PDF fetch and the log call, every method targets the single path v3/loans/payoff. These calls
 * differ only in HTTP verb and in the patch, step and action query values the manager supplies.
 * Each GET and PUT on that path carries the add_integrity_header static header, while the POST
 * that starts a payoff does not.
 */
package com.ralraro.network.repayment

import com.ralraro.requests.loan.DwhRequestBody
import com.ralraro.requests.repayment.ExecutePayoffRequestBody
import com.ralraro.requests.repayment.PayOffApprovalBody
import com.ralraro.requests.repayment.PayOffInitiationBody
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.repayment.CommisionResponse
import com.ralraro.response.repayment.ExecutePayoffResponse
import com.ralraro.response.repayment.LoanRepaymentDetailsResponse
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.ralraro.response.repayment.PartialRepaymentResponse
import com.ralraro.response.repayment.PayoffInitiationResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface LoanRepaymentApiRest {

    @GET("credit-and-mortgage/v3/modernization-version-toggle")
    fun checkCoexistence(
        @Query("creditProductGroupCode") creditProductGroupCode: String
    ): Single<CoexistenceResponse>

    @GET("credit-and-mortgage/v3/loans")
    fun getLoans(
        @Query("view") view: String,
        @Query("dataDetailingLevelCode") dataDetailingLevelCode: String
    ): Single<LoansRepaymentLoansResponse>

    /**
     * Any null argument is left out of the query. payoffDate is an Int and is sent as its decimal
     * text.
     */
    @GET("credit-and-mortgage/v3/loans/payoff")
    @Headers("add_integrity_header:true")
    fun getCommision(
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Query("paymentAmount") paymentAmount: String?,
        @Query("paymentTypeCode") paymentTypeCode: String?,
        @Query("creditSerialNumber") creditSerialNumber: String?,
        @Query("payoffDate") payoffDate: Int?,
        @Query("payoffChangeCode") payoffChangeCode: String?,
        @Query("action") action: String?
    ): Single<CommisionResponse>


    /**
     * Sends only step, with no patch parameter, unlike the other reads on this path.
     */
    @GET("credit-and-mortgage/v3/loans/payoff")
    @Headers("add_integrity_header:true")
    fun getUndo(@Query("step") step: String): Single<Any>

    /**
     * A PUT with a body on the same payoff path. The manager fixes step to 3 here and to 2 for
     * payoffApprovalRequest.
     */
    @PUT("credit-and-mortgage/v3/loans/payoff")
    @Headers("add_integrity_header:true")
    fun executePayoffRequest(
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Body payOffRequestBody: ExecutePayoffRequestBody
    ): Single<ExecutePayoffResponse>

    /**
     * An absolute url passed here replaces the base URL for this call only.
     */
    @GET
    fun getPdf(
        @Url url: String,
        @Query("data") data: String
    ): Single<GeneralPdfResponse>

    /**
     * The Kotlin parameter payoffChangeCode is sent as the action query, so the name on the wire
     * differs from the name here.
     */
    @GET("credit-and-mortgage/v3/loans/payoff")
    @Headers("add_integrity_header:true")
    fun partialTypeRequest(
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Query("action") payoffChangeCode: String?,
        @Query("paymentTypeCode") paymentTypeCode: String?,
        @Query("paymentAmount") paymentAmount: String?
    ): Single<PartialRepaymentResponse>

    @PUT("credit-and-mortgage/v3/loans/payoff")
    @Headers("add_integrity_header:true")
    fun payoffApprovalRequest(
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Body payOffApprovalBody: PayOffApprovalBody
    ): Single<LoanRepaymentDetailsResponse>

    @POST("credit-and-mortgage/v3/loans/payoff")
    fun payoffInitiation(@Body request: PayOffInitiationBody): Single<PayoffInitiationResponse>

    /**
     * Posts to the same log path as the postponement API, with the body passed straight through.
     */
    @POST("general/utils/dwh/log")
    fun reportDwh(
        @Body request: DwhRequestBody
    ): Single<Any>

}
