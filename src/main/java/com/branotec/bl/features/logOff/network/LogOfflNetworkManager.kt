/*
 * Singleton that forwards the logoff call to the api that BaseNetworkManager builds from
 * LogOffApi.
 */
package com.branotec.bl.features.logOff.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object LogOfflNetworkManager : BaseNetworkManager<LogOffApi>(LogOffApi::class.java) {

    fun logoffService(): Single<Any?> {
        return api.logoffService()
    }

    override fun getServerConfig(): ServerConfig {
        // Builds the server config from CONFIG_ADD_NOTHING, the inherited baseUrl and "1".
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_NOTHING, baseUrl, "1").build()
    }
}
