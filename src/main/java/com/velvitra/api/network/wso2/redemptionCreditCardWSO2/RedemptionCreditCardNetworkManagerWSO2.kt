/*
 * Exposes the prepayment endpoints through a singleton, which the rest of the app calls instead of
 * the Retrofit interface. It sets up the server through the BaseNetworkManager overrides and then
 * hands each call straight to api. Along the way it unpacks request-parameter objects into the
 * separate arguments the interface expects. No method adds logic, retries or state of its own, so
 * each returned Single behaves exactly like the matching interface call.
 */
package com.velvitra.api.network.wso2.redemptionCreditCardWSO2

import android.util.Pair

import com.velvitra.api.network.base.BaseNetworkManager
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.api.network.model.RedemptionCreditCardApprovalBody
import com.velvitra.api.network.model.RedemptionCreditCardCalculationBody
import com.velvitra.api.network.model.RedemptionCreditCardConfirmationBody
import com.velvitra.api.network.model.RedemptionCreditCardsGetCardsRequestParams
import com.velvitra.api.network.model.RedemptionCreditCardsGetLegalsPdfRequestParams
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCard
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardApprovalResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardCalculationResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardConfirmationResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardLegalsPdfResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

/**
 * The api property used by every method below is typed by the interface class passed here.
 */
object RedemptionCreditCardNetworkManagerWSO2 : BaseNetworkManager<RedemptionCreditCardApiWSO2>(RedemptionCreditCardApiWSO2::class.java) {

    override fun getAppId(): String = "bankApp3Generation"

    /**
     * Returns an empty list, so this manager adds no extra headers of its own. The only fixed
     * header shown is the per-method one on the interface.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> = arrayListOf()

    override fun getServerConfig(): ServerConfig {
        // The base URL is NetworkManagerConfig.mBaseUrl followed by bnhp-api/, read each time this
        // method runs. Because it ends in a slash, the interface's relative paths are appended to
        // it, so the calculation path lands right after bnhp-api/.
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY, "${NetworkManagerConfig.mBaseUrl}bnhp-api/", "1", true)
                .build()
    }

    /**
     * Passes the six fields by position. Since all of them are Strings, swapping two here would
     * still compile but send the wrong filter, so keep this order in line with the interface.
     */
    fun getCreditCardsForRedemption(redemptionCreditCardGetRequestParams: RedemptionCreditCardsGetCardsRequestParams): Single<ResponseProtocol<ArrayList<RedemptionCreditCard>>> {
        return api.getCreditCardsForRedemption(redemptionCreditCardGetRequestParams.retrieveTypeCode,
                redemptionCreditCardGetRequestParams.operationalCompanyCode,
                redemptionCreditCardGetRequestParams.cardIndicatorCode,
                redemptionCreditCardGetRequestParams.interCardType,
                redemptionCreditCardGetRequestParams.partyTypeRelation,
                redemptionCreditCardGetRequestParams.cardStatusHapoalim)

    }

    fun getRedemptionCreditCardsMessages(processTypeDescription: String,
                                         processStepDescription: String): Single<ResponseProtocol<ArrayList<RedemptionCreditCardsMessage>>> {
        return api.getRedemptionCreditCardsMessages(processTypeDescription,
                processStepDescription)
    }

    fun getCreditCardRedemptionCalculation(redemptionCreditCardCalculationBody: RedemptionCreditCardCalculationBody):
            Single<ResponseProtocol<RedemptionCreditCardCalculationResponse>> {
        return api.getCreditCardRedemptionCalculation(redemptionCreditCardCalculationBody)
    }

    /**
     * Maps to the interface method spelled getCreditCardRedemptionConformation, which posts the
     * order itself.
     */
    fun getCreditCardRedemptionConfirmation(redemptionCreditCardConfirmationBody: RedemptionCreditCardConfirmationBody):
            Single<ResponseProtocol<RedemptionCreditCardConfirmationResponse>> {
        return api.getCreditCardRedemptionConformation(redemptionCreditCardConfirmationBody)
    }

    /**
     * If any of the last four fields is null, that parameter is simply left off the query. A null
     * orderId makes the request fail.
     */
    fun getLegalsPdf(redemptionCreditCardGetLegalsPdfRequestParams: RedemptionCreditCardsGetLegalsPdfRequestParams): Single<ResponseProtocol<RedemptionCreditCardLegalsPdfResponse>> {
        return api.getLegalsPdf(redemptionCreditCardGetLegalsPdfRequestParams.orderId,
                redemptionCreditCardGetLegalsPdfRequestParams.creditCardSerialId,
                redemptionCreditCardGetLegalsPdfRequestParams.activityTypeCode,
                redemptionCreditCardGetLegalsPdfRequestParams.issuerAuthorizationNumber,
                redemptionCreditCardGetLegalsPdfRequestParams.repaymentAmt)
    }

    /**
     * Forwards orderId unchanged, so a null value fails the same way as in getLegalsPdf.
     */
    fun submitRedemptionForCreditCard(orderId: String?,
                                      redemptionCreditCardApprovalBody: RedemptionCreditCardApprovalBody): Single<ResponseProtocol<RedemptionCreditCardApprovalResponse>> {
        return api.submitRedemptionForCreditCard(orderId, redemptionCreditCardApprovalBody)
    }

}
