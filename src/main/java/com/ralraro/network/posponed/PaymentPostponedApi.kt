/*
 * Declares the Retrofit endpoints for the REST flow of postponing a loan payment: a toggle lookup,
 * a log call, a GET that starts the request and a POST on the same path that carries it out, plus
 * a PDF fetch by URL. Each method returns a cold RxJava Single, so no request is sent until the
 * caller subscribes.
 */
package com.ralraro.network.posponed

import com.ralraro.requests.loan.DwhRequestBody
import com.ralraro.requests.pospond.ExecuteRequestBody
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.pospond.InitPostponedResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface PaymentPostponedApi {

    @GET("credit-and-mortgage/v3/modernization-version-toggle")
    fun checkCoexistence(
        @Query("creditProductGroupCode") creditProductGroupCode: String
    ): Single<CoexistenceResponse>

    @POST("general/utils/dwh/log")
    fun reportDwh(
        @Body body: DwhRequestBody
    ): Single<Any>

    /**
     * Retrofit leaves null arguments out of the query string, so callers may pass any subset of
     * the four identifiers.
     */
    @GET("credit-and-mortgage/v4/loans/delay-payoff")
    fun initRequest(
        @Query("creditCurrencyCode") creditCurrencyCode: String?,
        @Query("creditSerialNumber") creditSerialNumber: String?,
        @Query("detailedAccountTypeCode") accountTypeCode: String?,
        @Query("unitedCreditTypeCode") unitedCreditTypeCode: String?
    ): Single<InitPostponedResponse>

    @POST("credit-and-mortgage/v4/loans/delay-payoff")
    fun executePayoffRequest(
        @Body body: ExecuteRequestBody
    ): Single<Any>

    @GET
    fun getPdf(
        @Url url: String,
        @Query("data") data: String
    ): Single<GeneralPdfResponse>
}
