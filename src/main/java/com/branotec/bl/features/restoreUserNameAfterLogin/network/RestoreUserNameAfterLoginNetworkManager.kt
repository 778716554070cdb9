/*
 * Exposes the user-id fetch through a singleton that forwards to the api instance supplied by
 * BaseNetworkManager, configured here with its own server path.
 */
package com.branotec.bl.features.restoreUserNameAfterLogin.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.restoreUserNameAfterLogin.RestoreUserNameAfterLoginResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object RestoreUserNameAfterLoginNetworkManager : BaseNetworkManager<RestoreUserNameAfterLoginApi>(RestoreUserNameAfterLoginApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        // The path suffix is concatenated directly onto baseUrl, so baseUrl must end with a slash
        // for the URL to join correctly.
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY, baseUrl + "ServerServices/", "1")
            .build()
    }

    /**
     * Returns the Single without subscribing, so no request is sent until a caller subscribes and
     * picks schedulers.
     */
    fun getUserName(): Single<RestoreUserNameAfterLoginResponse> = api.getUserName()
}
