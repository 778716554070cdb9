/*
 * Declares two read-only card tracker endpoints. Both send the mobile header and each returns one
 * Single.
 */
package com.velvitra.api.network.wso2.trackerCreditCardWSO2

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface TrackerCreditCardApiWSO2 {

    /**
     * Takes no parameters, so the request is only the path plus headers.
     */
    @GET("information-only/credit-card/card-tracker/v1/alert-cust-account-message")
    @Headers("mobile: ca")
    fun getCreditCards(): Single<ResponseProtocol<ArrayList<TrackerCreditCardCardsArrayListResponse>>>

    /**
     * Uses the same messages path as the prepayment interface, but under the information-only
     * prefix.
     */
    @GET("information-only/card-order/card-order-messages/v2/text")
    @Headers("mobile: ca")
    fun getMessages(@Query("processTypeDescription") processTypeDescription: String,
                    @Query("processStepDescription") processStepDescription: String):
            Single<ResponseProtocol<ArrayList<CreditCardMessagesResponse>>>
}
