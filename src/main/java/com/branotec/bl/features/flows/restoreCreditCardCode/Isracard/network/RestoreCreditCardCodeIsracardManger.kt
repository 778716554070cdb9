package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.model.request.restoreCreditCard.RestoreCreditCardIsracardCode
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardIsracardSuccessResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object RestoreCreditCardCodeIsracardManger : BaseNetworkManager<RestoreCreditCardCodeIsracardApi>(RestoreCreditCardCodeIsracardApi::class.java) {

    /**
     * Passes the body through unchanged. The caller chooses the threads.
     */
    fun getCode(body: RestoreCreditCardIsracardCode): Single<RestoreCreditCardIsracardSuccessResponse> {
        return api.getCode(body)
    }

    /**
     * Returns a fixed configuration, so every getCode call goes to this host. ServerConfig.Builder
     * defines what the other two arguments mean.
     * The host is ServerConfigManager.isracardUrl where BankApp.initServerConfig gave one.
     */
    override fun getServerConfig(): ServerConfig? {
        return ServerConfig.Builder(8, ServerConfigManager.isracardUrl ?: "https://digital.isracard.co.il/", "1").build()
    }
}
