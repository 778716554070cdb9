/*
 * Declares the Retrofit endpoints of the card cancellation flow, each returning an RxJava Single
 * that sends its request only when subscribed. All of them target the same plasticCards resource
 * and are told apart by fixed query parameters: view=cancellationReasons lists the reasons,
 * action=delete alone lists or submits cards, and step=1, 2 and 3 mark the later stages.
 */
package com.branotec.bl.features.flows.cancelCreditCard.network

import com.branotec.bl.model.request.cancelCreditCard.CancelCardStep1RequestBody
import com.branotec.bl.model.request.cancelCreditCard.CancelCardStep2Request
import com.branotec.bl.model.response.cancelCreditCard.BranchInfo
import com.branotec.bl.model.response.cancelCreditCard.CancelCardReasonItem
import com.branotec.bl.model.response.cancelCreditCard.PlasticCardsResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface CancelCreditCardApi {

    /**
     * Retrofit appends the reason code after the action and lang parameters already fixed in the
     * path.
     */
    @GET("plastic-cards/plasticCards?action=delete&lang=he")
    fun getCreditCards(@Query("cancellationReasonCode") cancellationReasonCode: String): Single<PlasticCardsResponse>

    /**
     * Same URL as getCreditCards, with the three party identifiers added as extra query
     * parameters.
     */
    @GET("plastic-cards/plasticCards?action=delete&lang=he")
    fun getPartyCreditCards(
        @Query("cancellationReasonCode") cancellationReasonCode: String,
        @Query("partyShortId") partyShortId: String,
        @Query("countryId") countryId: String,
        @Query("partyIdTypeCode") partyIdTypeCode: String
    ): Single<PlasticCardsResponse>

    /**
     * The add_integrity_header entry is sent as a request header; both PUT steps carry it too, but
     * the card list calls do not.
     */
    @GET("plastic-cards/plasticCards?action=delete&step=1&lang=he")
    @Headers("add_integrity_header:true")
    fun getBackToStep1(): Single<BranchInfo>

    @GET("plastic-cards/plasticCards?view=cancellationReasons")
    fun getCancellationOptions(): Single<ArrayList<CancelCardReasonItem>>

    @POST("plastic-cards/plasticCards?action=delete&lang=he")
    fun setCardForBranchInfo(@Body body: CancelCardStep1RequestBody): Single<BranchInfo>

    /**
     * patch=true and step=2 are fixed in the URL, so only the body changes between calls.
     */
    @PUT("plastic-cards/plasticCards?action=delete&patch=true&step=2&lang=he")
    @Headers("add_integrity_header:true")
    fun updateStep2(@Body body: CancelCardStep2Request): Single<ChecksOrderApproveResponse>

    /**
     * Has no body; the step=3 query alone marks this request.
     */
    @PUT("plastic-cards/plasticCards?action=delete&patch=true&step=3&lang=he")
    @Headers("add_integrity_header:true")
    fun updateFinalStep(): Single<ChecksOrderApproveResponse>
}
