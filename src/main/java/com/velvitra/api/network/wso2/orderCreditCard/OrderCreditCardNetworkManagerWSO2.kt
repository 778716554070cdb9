/*
 * Exposes the card-ordering endpoints through a singleton manager. Each public method forwards its
 * arguments by name to the matching OrderCreditCardApiWSO2 call on the api inherited from
 * BaseNetworkManager and returns that Single unchanged. The three overrides give the base manager
 * an app id, an empty list of extra headers, and a ServerConfig built on
 * NetworkManagerConfig.mBaseUrl plus bnhp-api/. The object declares no fields, so calls are linked
 * only through the ids callers pass along: a proposalId for the proposal and offers calls, then an
 * offerId for the rest. Nothing subscribes here, so no request leaves until a caller subscribes to
 * the returned Single.
 */
package com.velvitra.api.network.wso2.orderCreditCard

import android.util.Pair

import com.velvitra.api.network.base.BaseNetworkManager
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.api.network.model.RedemptionCreditCardsGetLegalsPdfRequestParams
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
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

/**
 * Being a Kotlin object, one instance serves the whole process. The interface class handed to the
 * base constructor is what gives the inherited api its OrderCreditCardApiWSO2 type.
 */
object OrderCreditCardNetworkManagerWSO2 : BaseNetworkManager<OrderCreditCardApiWSO2>(
    OrderCreditCardApiWSO2::class.java
) {


    override fun getAppId(): String = "bankApp3Generation"

    /**
     * Returns a fresh empty list on each call, so this manager adds no headers of its own. The
     * mobile: ca header on most routes comes from the interface annotations instead.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return arrayListOf()
    }

    /**
     * Builds a new ServerConfig whenever the base asks, reading mBaseUrl at that moment and
     * appending bnhp-api/ with no separator, e.g. base B/ gives B/bnhp-api/. mBaseUrl therefore
     * needs its own trailing slash.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY, NetworkManagerConfig.mBaseUrl + "bnhp-api/",
            "1", true
        ).build()
    }

    fun getOrderCreditCardLobby(): Single<ResponseProtocol<OrderCreditCardLobbyResponse>> {
        return api.getOrderCreditCardLobby()
    }

    fun getOrderCreditCardOtherCardsLobby(): Single<ResponseProtocol<OrderCreditCardOtherCardsLobbyResponse>> {
        return api.getOrderCreditCardOtherCardsLobby()
    }

    fun getOrderCreditCardCreditCardProposal(cardTypeCode: String): Single<ResponseProtocol<OrderCreditCardCreditCardProposalResponse>> {
        return api.getOrderCreditCardCreditCardProposal(
            cardTypeCode = cardTypeCode
        )
    }

    /**
     * proposalId fills the path segment, while productOfferId becomes the raw request body rather
     * than a query value.
     */
    fun postOrderCreditCardCreditCardSelectProposal(
        proposalId: String,
        productOfferId: String
    ): Single<ResponseProtocol<OrderCreditCardCreditCardSelectProposalResponse>> {
        return api.postOrderCreditCardCreditCardSelectProposal(
            proposalId = proposalId,
            productOfferId = productOfferId
        )
    }

    /**
     * Only the proposalId is sent; the POST has no body.
     */
    fun postOrderCreditCardCreditCardCheckoutProposal(proposalId: String): Single<ResponseProtocol<OrderCreditCardCreditCardCheckoutProposalResponse>> {
        return api.postOrderCreditCardCreditCardCheckoutProposal(
            proposalId = proposalId
        )
    }

    /**
     * Bridges the two id stages: a proposalId goes out as a query, and the response type is the
     * offer-id one that the offerId-keyed methods below depend on.
     */
    fun getOrderCreditCardCreditCardOfferId(proposalId: String): Single<ResponseProtocol<OrderCreditCardCreditCardOfferIdResponse>> {
        return api.getOrderCreditCardCreditCardOfferId(
            proposalId = proposalId
        )
    }

    fun getOrderCreditCardPersonalDetails(offerId: String?): Single<ResponseProtocol<OrderCreditCardPersonalDetailsResponse>> {
        return api.getOrderCreditCardPersonalDetails(
            offerId = offerId
        )
    }

    /**
     * Same offerId path as the GET above, but sent as a POST with no body.
     */
    fun postOrderCreditCardPersonalDetails(offerId: String?): Single<ResponseProtocol<OrderCreditCardPersonalDetailsResponse>> {
        return api.postOrderCreditCardPersonalDetails(
            offerId = offerId
        )
    }

    fun getOrderCreditCardChargeDates(offerId: String): Single<ResponseProtocol<OrderCreditCardChargeDatesResponse>> {
        return api.getOrderCreditCardChargeDates(
            offerId = offerId
        )
    }

    /**
     * chargeDayValue stays a String and is sent as a query parameter, so any formatting of the day
     * is up to the caller.
     */
    fun postOrderCreditCardChargeDates(
        offerId: String,
        chargeDayValue: String
    ): Single<ResponseProtocol<OrderCreditCardChargeDatesResponse>> {
        return api.postOrderCreditCardChargeDates(
            offerId = offerId,
            chargeDayValue = chargeDayValue
        )
    }

    fun getOrderCreditCardDeliveryMethods(offerId: String): Single<ResponseProtocol<OrderCreditCardDeliveryMethodsResponse>> {
        return api.getOrderCreditCardDeliveryMethods(
            offerId = offerId
        )
    }

    /**
     * Both the delivery method and branch id go out as query parameters alongside the offerId
     * path.
     */
    fun postOrderCreditCardDeliveryMethods(
        offerId: String,
        cardDeliveryMethodSelected: String,
        cardBranchId: String
    ): Single<ResponseProtocol<OrderCreditCardDeliveryMethodsResponse>> {
        return api.postOrderCreditCardDeliveryMethods(
            offerId = offerId,
            cardDeliveryMethodSelected = cardDeliveryMethodSelected,
            cardBranchId = cardBranchId
        )
    }

    /**
     * The only call here outside the card-order path; bankNumber is passed through as a query
     * value.
     */
    fun getBranchesList(bankNumber: String): Single<ResponseProtocol<BranchesList>> {
        return api.getBranchesList(
            bankNumber = bankNumber
        )
    }

    fun getOrderCreditCardApproval(offerId: String): Single<ResponseProtocol<OrderCreditCardApprovalResponse>> {
        return api.getOrderCreditCardApproval(
            offerId = offerId
        )
    }

    fun getOrderCreditCardConfirmation(offerId: String): Single<ResponseProtocol<OrderCreditCardConfirmationResponse>> {
        return api.getOrderCreditCardConfirmation(
            offerId = offerId
        )
    }

    /**
     * Unpacks the params object into five separate arguments. Its orderId field fills the offerId
     * path segment, and Retrofit drops any null among the four query fields from the URL.
     */
    fun getOrderCreditCardLegalAgreement(redemptionCreditCardGetLegalsPdfRequestParams: RedemptionCreditCardsGetLegalsPdfRequestParams): Single<ResponseProtocol<OrderCreditCardLegalAgreementResponse>> {
        return api.getOrderCreditCardLegalAgreement(
            offerId = redemptionCreditCardGetLegalsPdfRequestParams.orderId,
            creditCardSerialId = redemptionCreditCardGetLegalsPdfRequestParams.creditCardSerialId,
            activityTypeCode = redemptionCreditCardGetLegalsPdfRequestParams.activityTypeCode,
            issuerAuthorizationNumber = redemptionCreditCardGetLegalsPdfRequestParams.issuerAuthorizationNumber,
            repaymentAmt = redemptionCreditCardGetLegalsPdfRequestParams.repaymentAmt
        )
    }

    /**
     * Issues the PUT on the offer path with only the offerId; the reply is typed as the order
     * summary.
     */
    fun submitOrderCreditCard(offerId: String?): Single<ResponseProtocol<OrderCreditCardSummaryResponse>> {
        return api.submitOrderCreditCard(
            offerId = offerId
        )
    }
}
