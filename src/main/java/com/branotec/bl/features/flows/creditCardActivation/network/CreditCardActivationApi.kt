/*
 * Declares the Retrofit endpoints for card activation. A GET fetches the cards that can be
 * activated, and a PUT activates a card from a request body; each returns an RxJava Single. The
 * paths are relative and resolve against the base URL set in the network manager.
 */
package com.branotec.bl.features.flows.creditCardActivation.network

import com.branotec.bl.model.request.creditCard.CreditCardActivationBody
import com.branotec.bl.model.response.creditcardActivation.CreditCardActivationStep2Response
import com.branotec.bl.model.response.creditcardActivation.CreditCardItem
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT

interface CreditCardActivationApi {
    @GET("plastic-cards/plasticCards?view=activation")
    fun initCreditCardList(): Single<List<CreditCardItem>>
    /**
     * Of the two calls, only the activation PUT carries this header entry.
     */
    @Headers("add_integrity_header:true")
    @PUT("plastic-cards/plasticCards?action=activate")
    fun activatingCreditCard(@Body cardActivationBody: CreditCardActivationBody): Single<CreditCardActivationStep2Response>
}
