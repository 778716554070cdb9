/*
 * Singleton that gives the mail registration flow its server calls, through a
 * MarketingRegistrationApi instance that BaseNetworkManager creates. Each method returns the API's
 * Single as it is, so the caller subscribes to it and handles any error.
 */
package com.branotec.bl.features.flows.mailRegistration.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.marketing.MarketingMailStepSummery
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.marketingMail.MailInitResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object MailRegistrationNetworkManager : BaseNetworkManager<MarketingRegistrationApi>(MarketingRegistrationApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        // The server config points at baseUrl plus the ServerServices/ path, which every API path
        // below is resolved against.
        return ServerConfig.Builder(2, baseUrl + "ServerServices/", "1").build()
    }

    fun marketingRegistrationInit(): Single<MailInitResponse> {
        return api.initMarketingData()
    }

    fun getPdf(cid: String): Single<GeneralPdfResponse> {
        // The data query parameter is always sent as "true"; only cid varies per call.
        return api.getPdf(cid, "true")
    }

    fun summarizeStep(summery: MarketingMailStepSummery?): Single<BaseFlowResponse> {
        return api.summarizeMarketingData(summery)
    }

}
