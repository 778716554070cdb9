/*
 * Declares the order-based endpoints for postponing a payment. A POST creates an order under
 * orders, and a PATCH and a legal-doc GET then address one order by its id in the path. Every
 * response except the PDF is wrapped in ResponseProtocol.
 */
package com.ralraro.network.posponed

import com.ralraro.requests.pospond.ExecuteRequestBodyWSO2
import com.ralraro.requests.pospond.SubmitRequestBodyWSO2
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.pospond.InitPostponedResponseWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentPostponedApiWSO2 {

    @POST("loan-order/deferred-payment/v1/orders")
    fun initPostponedRequest(
        @Body body: ExecuteRequestBodyWSO2
    ): Single<ResponseProtocol<InitPostponedResponseWSO2>>

    /**
     * Kotlin callers that omit deferredPaymentActionType send SUBMIT. The action type travels as a
     * query parameter next to the body.
     */
    @PATCH("loan-order/deferred-payment/v1/orders/{reqId}")
    fun submitRequest(
        @Path("reqId") reqId: String,
        @Body body: SubmitRequestBodyWSO2,
        @Query("deferredPaymentActionType") deferredPaymentActionType: String = "SUBMIT",
    ): Single<ResponseProtocol<Any>>

    @GET("loan-order/deferred-payment/v1/orders/{reqId}/legal-doc")
    fun getPdf(
        @Path("reqId") reqId: String,
    ): Single<GeneralPdfResponse>
}
