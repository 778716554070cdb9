/*
 * Exposes the quick-look endpoints as a singleton by passing each call unchanged to the api
 * instance that BaseNetworkManager supplies, typed by the QuickGlanceApi class given to its
 * constructor. The wrappers take non-null arguments, so callers cannot send the null bodies or
 * missing device id that the interface itself allows. The server configuration below gives the
 * base URL that the interface's relative paths are resolved against.
 */
package com.branotec.bl.features.flows.quickGlance.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.quickGlance.QuickGlanceRegistrationBody
import com.branotec.bl.model.request.quickGlance.QuickGlanceStep2Body
import com.branotec.bl.model.request.quickGlance.QuickGlanceUpdateBody
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object QuickGlanceNetworkManager : BaseNetworkManager<QuickGlanceApi>(QuickGlanceApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        // The base URL ends in a slash, as Retrofit requires, so a path such as
        // party-profile/accounts/quick-look becomes the base URL followed by
        // ServerServices/party-profile/accounts/quick-look.
        return ServerConfig.Builder(
            3,
            "${getBaseUrl()}ServerServices/",
            "1"
        ).build()
    }

    fun getRegisteredAccounts(deviceId: String): Single<QuickGlanceStep1RegisteredAccountsResponse> {
        return api.getRegisteredAccounts(deviceId)
    }

    fun updateAccountPreferences(quickGlanceStep2Body: QuickGlanceStep2Body): Single<BaseFlowResponse> {
        return api.updateAccountPreferences(quickGlanceStep2Body)
    }

    fun registerToService(quickGlanceRegistrationBody: QuickGlanceRegistrationBody): Single<BaseFlowResponse> {
        return api.registerToService(quickGlanceRegistrationBody)
    }

    fun updateRegistrationToService(quickGlanceUpdateBody: QuickGlanceUpdateBody): Single<BaseFlowResponse> {
        return api.updateRegistrationToService(quickGlanceUpdateBody)
    }
}
