/*
 * Singleton gateway built on BaseNetworkManager. It supplies the server configuration, whose URL
 * appends ServerServices/ to the inherited baseUrl, and forwards the deposits request to the
 * generated api, returning that Single unchanged and unsubscribed.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.ForeignCurrencyDepositsWorldResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ForeignCurrencyDepositsNetworkManager : BaseNetworkManager<ForeignCurrencyDepositsApi>(ForeignCurrencyDepositsApi::class.java) {
    
    override fun getServerConfig(): ServerConfig? {
        return ServerConfig.Builder(3,
                "${baseUrl}ServerServices/", "1").build()
    }

    fun getForeignCurrencyDeposits(): Single<ForeignCurrencyDepositsWorldResponse> {
        return api.getForeignCurrencyDeposits()
    }
}
