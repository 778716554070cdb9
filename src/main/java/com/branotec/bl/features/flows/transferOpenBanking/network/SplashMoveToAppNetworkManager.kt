/*
 * Singleton that exposes the OAuth2 data call through the shared BaseNetworkManager, which
 * supplies api and baseUrl; getServerConfig builds its settings with the CONFIG_ADD_TOKEN_ACCOUNT
 * option and the value "1".
 */
package com.branotec.bl.features.flows.transferOpenBanking.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.transferOpenBanking.Ouath2Response
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object SplashMoveToAppNetworkManager : BaseNetworkManager<SplashMoveToAppApi>(SplashMoveToAppApi::class.java) {

    fun oauth2Service(paymentId: String) : Single<Ouath2Response> {
        return api.oauth2Service(paymentId)
    }

    override fun getServerConfig(): ServerConfig =
        ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT, baseUrl, "1").build()

}
