/*
 * Declares the Retrofit endpoints for changing a card's billing date: listing card owners, listing
 * one owner's plastic cards, submitting a chosen date, and approving the change. Each call returns
 * an RxJava Single. The last three calls share the "plastic-cards/plasticCards" path and are told
 * apart by HTTP method and query values.
 */
package com.branotec.bl.features.flows.changeBillingDate.network

import com.branotec.bl.model.request.changeBillingDate.SelectBillingDateReq
import com.branotec.bl.model.response.changeBillingDate.CardsOwnersResponse
import com.branotec.bl.model.response.changeBillingDate.ChangeBillingDateDetailsResponse
import com.branotec.bl.model.response.changeBillingDate.PlasticCards

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ChangeBillingDateNetworkApi {
    @GET("plastic-cards/parties")
    fun retrieveCardsOwners(@Query("view") view: String):
            Single<CardsOwnersResponse>

    /**
     * Same path as the POST and PUT below, but read with GET; the owner is identified by three
     * integer query values.
     */
    @GET("plastic-cards/plasticCards")
    fun retrieveCardsOfSpecificOwner(@Query("view") view: String,
                                     @Query("partyIdTypeCode") partyIdTypeCode: Int,
                                     @Query("partyShortId") partyShortId: Int,
                                     @Query("issueCountryCode") issueCountryCode: Int):
            Single<MutableList<PlasticCards>>


    /**
     * The body goes as the POST payload, and the action query value is supplied by the caller.
     */
    @POST("plastic-cards/plasticCards")
    fun selectCardBillingDate(@Query("action") action: String,
                              @Body queryNdapSelectServiceRequest: SelectBillingDateReq):
            Single<ChangeBillingDateDetailsResponse>

    /**
     * The static header goes out only with this PUT, which carries no body and only two query
     * values.
     */
    @Headers("add_integrity_header:true")
    @PUT("plastic-cards/plasticCards")
    fun changeBillingDateApproveReq(@Query("action") action: String,
                                    @Query("step") step: String):
            Single<ChangeBillingDateDetailsResponse>
}
