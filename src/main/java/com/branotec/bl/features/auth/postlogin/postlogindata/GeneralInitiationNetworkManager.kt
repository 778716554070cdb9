/*
 * A singleton that exposes the GeneralInitiationApi calls through the api instance from
 * BaseNetworkManager. Where the interface asks for them, it fills in fixed query values. Each
 * method returns the Single unchanged, so the request runs only when a caller subscribes, and
 * threading and error handling are left to that caller. getServerConfig builds a config from a
 * token constant, baseUrl with a service path appended, and "1".
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.general.CrmHubBody
import com.branotec.bl.model.response.campaigns.CampaignsResponse
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.postLogin.InitiationData
import com.branotec.bl.model.response.postLogin.MessageIndicate
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object GeneralInitiationNetworkManager : BaseNetworkManager<GeneralInitiationApi>(GeneralInitiationApi::class.java) {

    fun getInitiationData(): Single<InitiationData> {
        return api.getInitiation()
    }

    fun getMessagesList(accounts: String, context: String): Single<MessageIndicate> {
        // The language and site type are fixed here, so callers pass only the asset and context
        // lists.
        return api.getMessagesList(accounts, context, "HEB",  "331")
    }

    fun getNotification(selectedAccountNumber: String): Single<ArrayList<OperationalNotificationsResponse>> {
        // The package code is fixed, and selectedAccountNumber goes into the accounts query
        // parameter.
        return api.getNotification(selectedAccountNumber, "950")
    }

    fun getCampaigns(): Single<CampaignsResponse> {
        return api.getCampaigns()
    }

    fun getCrmHubData(crmHubBody: CrmHubBody): Single<CrmHubResponse> {
        return api.getCrmHubData(crmHubBody)
    }

    /**
     * A new ServerConfig is built on every call rather than cached.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig
            .Builder(
                ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT,
                baseUrl + "ServerServices/",
                "1"
            ).build()
}
