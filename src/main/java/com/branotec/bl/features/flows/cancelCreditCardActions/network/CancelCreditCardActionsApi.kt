/*
 * Declares the Retrofit endpoints that list plastic-card orders, fetch one order's details and
 * cancel an order. Each call returns an RxJava Single, so the request runs only when a caller
 * subscribes. The manager in the same package supplies the fixed "view" values and the base URL.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions.network

import com.branotec.bl.model.request.cancelCreditCardAction.CancelCardActionRequest
import com.branotec.bl.model.response.cancelCreditCardActions.ActionsResponse
import com.branotec.bl.model.response.cancelCreditCardActions.CommissionActionResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CancelCreditCardActionsApi {

    /**
     * Returns the order list; what the server returns depends on the "view" query value.
     */
    @GET("plastic-cards/orders")
    fun getOrders(@Query("view") view : String): Single<ActionsResponse>

    /**
     * Adds the header add_integrity_header with value true to this request only. The six
     * identifiers name one order and go in the path and query string.
     */
    @Headers("add_integrity_header:true")
    @GET("plastic-cards/orders/{eventSerialNumber}")
    fun getSpecificCreditCardsAction(@Path("eventSerialNumber") eventSerialNumber: String, @Query("view") view: String, @Query("businessDay") businessDay: String, @Query("executingBankNumber") executingBankNumber: String, @Query("executingBranchNumber") executingBranchNumber: String, @Query("julianDay") julianDay: String, @Query("serverNumber") serverNumber: String): Single<CommissionActionResponse>

    /**
     * Uses the same path as the details call, but as a PUT. The order's other identifiers go in
     * the JSON body rather than in the query string.
     */
    @PUT("plastic-cards/orders/{eventSerialNumber}")
    fun cancelCreditCardAction(@Path("eventSerialNumber") eventSerialNumber: String, @Body cancelActionRequest: CancelCardActionRequest): Single<ActionsResponse>

}
