/*
 * Declares the Retrofit endpoints for ordering a card, each returning an RxJava Single that wraps
 * the decoded body in ResponseProtocol. The calls fall into two keyed stages. The proposal calls
 * work from a card type code and a proposalId. The offers endpoint takes that proposalId as a
 * query, and every later call (personal details, charge dates, delivery, approval, confirmation,
 * legal agreement, submit) is keyed by an offerId in the path. Every call except branches, legal
 * agreement and submit declares the static header mobile: ca. With Retrofit's RxJava adapter
 * nothing is sent until the Single is subscribed, and each new subscription sends the request
 * again.
 */
package com.velvitra.api.network.wso2.orderCreditCard

import com.velvitra.api.network.response.orderCreditCard.BranchesList
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardApprovalResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardChargeDatesResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardConfirmationResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardCheckoutProposalResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardOfferIdResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardProposalResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardSelectProposalResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardDeliveryMethodsResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardLegalAgreementResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardLobbyResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardOtherCardsLobbyResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardPersonalDetailsResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardSummaryResponse
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * OrderCreditCardNetworkManagerWSO2 passes this interface's class to its base manager and forwards
 * every call through the inherited api, so a new endpoint needs a matching method there too.
 */
interface OrderCreditCardApiWSO2 {

    @GET("credit-card-order-activity/cards-channels/v1/credit-lobby")
    @Headers("mobile: ca")
    fun getOrderCreditCardLobby(): Single<ResponseProtocol<OrderCreditCardLobbyResponse>>

    @GET("credit-card-order-activity/cards-channels/v1/non-credit-lobby")
    @Headers("mobile: ca")
    fun getOrderCreditCardOtherCardsLobby(): Single<ResponseProtocol<OrderCreditCardOtherCardsLobbyResponse>>

    /**
     * The card type travels as a query string, e.g. cardTypeCode X gives GET
     * .../getqualifiedProductsOffer?cardTypeCode=X.
     */
    @GET("credit-card-order-activity/cards-channels/v1/getqualifiedProductsOffer")
    @Headers("mobile: ca")
    fun getOrderCreditCardCreditCardProposal(@Query("cardTypeCode") cardTypeCode: String): Single<ResponseProtocol<OrderCreditCardCreditCardProposalResponse>>

    /**
     * proposalId is substituted into the path, while productOfferId is sent as the entire request
     * body, converted by whichever converter factory the Retrofit instance has.
     */
    @POST("credit-card-order-activity/cards-channels/v1/proposals/{proposalId}/select")
    @Headers("mobile: ca")
    fun postOrderCreditCardCreditCardSelectProposal(@Path("proposalId") proposalId: String, @Body productOfferId: String): Single<ResponseProtocol<OrderCreditCardCreditCardSelectProposalResponse>>

    /**
     * A POST with no body, so the proposalId in the path is the only input.
     */
    @POST("credit-card-order-activity/cards-channels/v1/proposals/{proposalId}/checkout")
    @Headers("mobile: ca")
    fun postOrderCreditCardCreditCardCheckoutProposal(@Path("proposalId") proposalId: String): Single<ResponseProtocol<OrderCreditCardCreditCardCheckoutProposalResponse>>

    /**
     * Unlike the other proposal calls, this one passes proposalId as a query parameter on the
     * separate mobile-offer path. Its response is the offer-id type, and every endpoint below is
     * keyed by an offerId.
     */
    @GET("credit-card-order-activity/cards-channels/mobile-offer/v1/offers")
    @Headers("mobile: ca")
    fun getOrderCreditCardCreditCardOfferId(@Query("proposalId") proposalId: String): Single<ResponseProtocol<OrderCreditCardCreditCardOfferIdResponse>>

    @GET("credit-card-order-activity/cards-channels/v1/{offerId}/personal-details")
    @Headers("mobile: ca")
    fun getOrderCreditCardPersonalDetails(@Path("offerId") offerId: String?): Single<ResponseProtocol<OrderCreditCardPersonalDetailsResponse>>

    /**
     * Shares the path and response type of the GET above but sends no body, so the offerId is its
     * only input.
     */
    @POST("credit-card-order-activity/cards-channels/v1/{offerId}/personal-details")
    @Headers("mobile: ca")
    fun postOrderCreditCardPersonalDetails(@Path("offerId") offerId: String?): Single<ResponseProtocol<OrderCreditCardPersonalDetailsResponse>>

    @GET("credit-card-order-activity/cards-channels/v1/{offerId}/charge-dates")
    @Headers("mobile: ca")
    fun getOrderCreditCardChargeDates(@Path("offerId") offerId: String): Single<ResponseProtocol<OrderCreditCardChargeDatesResponse>>

    /**
     * Same path as the GET. The chosen day goes in the query string, not a body, e.g. offerId A
     * and value 10 give POST .../v1/A/charge-dates?chargeDayValue=10.
     */
    @POST("credit-card-order-activity/cards-channels/v1/{offerId}/charge-dates")
    @Headers("mobile: ca")
    fun postOrderCreditCardChargeDates(@Path("offerId") offerId: String, @Query("chargeDayValue") chargeDayValue: String): Single<ResponseProtocol<OrderCreditCardChargeDatesResponse>>

    @GET("credit-card-order-activity/cards-channels/v1/{offerId}/delivery-methods")
    @Headers("mobile: ca")
    fun getOrderCreditCardDeliveryMethods(@Path("offerId") offerId: String): Single<ResponseProtocol<OrderCreditCardDeliveryMethodsResponse>>

    /**
     * Both selections are query parameters. They are non-null Strings, so both always appear in
     * the URL.
     */
    @POST("credit-card-order-activity/cards-channels/v1/{offerId}/delivery-methods")
    @Headers("mobile: ca")
    fun postOrderCreditCardDeliveryMethods(
        @Path("offerId") offerId: String,
        @Query("cardDeliveryMethodSelected") cardDeliveryMethodSelected: String,
        @Query("cardBranchId") cardBranchId: String
    ): Single<ResponseProtocol<OrderCreditCardDeliveryMethodsResponse>>

    /**
     * Lives outside the card-order path prefix and declares no mobile header; bankNumber is the
     * only input.
     */
    @GET("general/refdata/branches")
    fun getBranchesList(@Query("bankNumber") bankNumber: String): Single<ResponseProtocol<BranchesList>>

    @GET("credit-card-order-activity/cards-channels/v1/{offerId}/approval")
    @Headers("mobile: ca")
    fun getOrderCreditCardApproval(@Path("offerId") offerId: String): Single<ResponseProtocol<OrderCreditCardApprovalResponse>>

    @GET("credit-card-order-activity/cards-channels/v1/{offerId}/confirmation")
    @Headers("mobile: ca")
    fun getOrderCreditCardConfirmation(@Path("offerId") offerId: String): Single<ResponseProtocol<OrderCreditCardConfirmationResponse>>

    /**
     * Retrofit leaves any null query argument out of the URL, so callers may send any subset of
     * the four query values. No mobile header is declared.
     */
    @GET("credit-card-order-activity/cards-channels/v1/{offerId}/pre-payment-agreement")
    fun getOrderCreditCardLegalAgreement(
        @Path("offerId") offerId: String?,
        @Query("creditCardSerialId") creditCardSerialId: String?,
        @Query("activityTypeCode") activityTypeCode: String?,
        @Query("issuerAuthorizationNumber") issuerAuthorizationNumber: String?,
        @Query("repaymentAmt") repaymentAmt: String?
    ): Single<ResponseProtocol<OrderCreditCardLegalAgreementResponse>>

    /**
     * A PUT to the bare offer path with no body, so the offerId is the only thing sent.
     */
    @PUT("credit-card-order-activity/cards-channels/v1/{offerId}")
    fun submitOrderCreditCard(@Path("offerId") offerId: String?): Single<ResponseProtocol<OrderCreditCardSummaryResponse>>
}
