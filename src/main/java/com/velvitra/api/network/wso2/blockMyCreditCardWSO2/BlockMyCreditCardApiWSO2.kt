/*
 * Declares the Retrofit endpoints behind BlockMyCardNetworkManagerWSO2. Each is a GET on a
 * relative path that carries the static header mobile: ca, and its body is decoded into a
 * ResponseProtocol wrapper delivered through a single-value Single.
 */
package com.velvitra.api.network.wso2.blockMyCreditCardWSO2

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCountDaysToBlockResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardWhatHappenedOptionsResponse
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface BlockMyCreditCardApiWSO2 {

    /**
     * Retrofit writes periodTypeCode in its decimal string form, so the default of 2 goes out as
     * periodTypeCode=2. All three parameters are non-null in Kotlin, so a Kotlin caller always
     * sends every query key.
     */
    @Headers("mobile: ca")
    @GET(value = "credit-card-order-activity/card-order/date-manager/v1/freeze-date-range")
    fun getCountDaysToBlock(
            @Query("cardIssuingSpCode") cardIssuingSpCode: String,
            @Query("periodTypeCode") periodTypeCode: Int,
            @Query("cardStatReasonBranotec") cardStatReasonBranotec: String
    ): Single<ResponseProtocol<BlockMyCreditCardCountDaysToBlockResponse>>

    /**
     * Hits the same messages endpoint as getMessages, with the query already fixed in the path, so
     * it matches getMessages("FREEZE", "FREEZE_REASONS").
     */
    @Headers("mobile: ca")
    @GET(value = "credit-card-order-activity/card-order/card-order-messages/v1/text?processTypeDescription=FREEZE&processStepDescription=FREEZE_REASONS")
    fun getWhatHappenedOptions(): Single<ResponseProtocol<ArrayList<BlockMyCreditCardWhatHappenedOptionsResponse>>>

    /**
     * Retrofit URL-encodes each of the six values and appends them to the query string in
     * declaration order.
     */
    @Headers("mobile: ca")
    @GET(value = "credit-card-order-activity/cust-data-cards/card-data/v2/cards/limited/self")
    fun getCreditCardsToBlock(
            @Query("retrieveTypeCode") retrieveTypeCode: String,
            @Query("operationalCompanyCode") operationalCompanyCode: String,
            @Query("cardIndicatorCode") cardIndicatorCode: String,
            @Query("cardUsageType") cardUsageType: String,
            @Query("interCardType") interCardType: String,
            @Query("partyTypeRelation") partyTypeRelation: String
    ): Single<ResponseProtocol<ArrayList<BlockMyCreditCardCreditCardsResponse>>>

    @Headers("mobile: ca")
    @GET(value = "credit-card-order-activity/card-order/card-order-messages/v1/text")
    fun getMessages(
            @Query("processTypeDescription") processTypeDescription: String,
            @Query("processStepDescription") processStepDescription: String
    ): Single<ResponseProtocol<ArrayList<CreditCardMessagesResponse>>>
}
