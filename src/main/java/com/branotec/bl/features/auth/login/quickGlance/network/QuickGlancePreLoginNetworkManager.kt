/*
 * A singleton that forwards account requests to the inherited api instance and supplies the server
 * configuration for it.
 */
package com.branotec.bl.features.auth.login.quickGlance.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object QuickGlancePreLoginNetworkManager :
    BaseNetworkManager<QuickGlanceApi>(QuickGlanceApi::class.java) {
    fun getRegisteredAccounts(
        guid: String,
        deviceId: String
    ): Single<QuickGlanceStep1RegisteredAccountsResponse> =
        api.getRegisteredAccounts(guid, deviceId)

    /**
     * The address is the inherited baseUrl plus "prelogin/ServerServices/", so a baseUrl of "api/"
     * yields "api/prelogin/ServerServices/".
     */
    override fun getServerConfig() = ServerConfig.Builder(
        1,
        baseUrl + "prelogin/ServerServices/",
        "1"
    ).build()
}
