/*
 * Singleton that ties the recovery API interface to a server configuration and exposes each
 * endpoint unchanged. BaseNetworkManager receives the interface class and supplies the `api` and
 * `baseUrl` used here. Every method forwards straight to `api`, so Retrofit's RxJava Singles stay
 * cold: no request is sent until the caller subscribes, and HTTP or parsing failures reach the
 * subscriber as onError.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardInitOTPBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardSMSBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardValidationOTPBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCreditCardLobbyBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardCodeLobbyCode
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpSuccessResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object RestoreCreditCardCodeManger :
    BaseNetworkManager<RestoreCreditCardCodeApi>(RestoreCreditCardCodeApi::class.java) {
    /**
     * The URL is baseUrl with "ServerServices/" appended, so relative endpoint paths such as
     * "cards/retrieve-bankcard-pin/initiation" resolve beneath it; 3 and "1" are passed
     * positionally as given.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            3,
            baseUrl + "ServerServices/",
            "1"
        ).build()
    }

    /**
     * Pure pass-through: no caching, retries or mapping, so each subscription triggers a new
     * request.
     */
    fun getCreditCard(): Single<List<RestoreCreditCardCodeLobbyCode>> {
        return api.getCreditCard()
    }

    fun updateCardToRecover(data: RestoreCreditCardLobbyBody): Single<UpdateRestoreCardResponse> {
        return api.updateCardToRecover(data)
    }

    fun checkDetailsForSMSOption(body : RestoreCardSMSBody): Single<RestoreCreditCardSmsFlowResponse> {
        return api.checkDetailsForSMSOption(body)
    }

    fun updateFinalStepSMSOption(): Single<RestoreCreditCardSmsFlowResponse> {
        return api.updateFinalStepSMSOption()
    }

    fun cardInitOtp(data: RestoreCardInitOTPBody): Single<RestoreCreditCardOtpInitResponse>{
        return api.cardInitOtp(data)
    }

    fun cardValidationOtp(body: RestoreCardValidationOTPBody): Single<RestoreCreditCardOtpSuccessResponse> {
        return api.cardValidationOtp(body)
    }

    /**
     * Returns the same response type as updateCardToRecover, so callers can handle both the same
     * way.
     */
    fun stepBack(): Single<UpdateRestoreCardResponse> {
        return api.stepBack()
    }
}
