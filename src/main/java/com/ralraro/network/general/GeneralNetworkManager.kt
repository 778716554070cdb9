/*
 * Singleton that wraps GeneralApi's DWH log post. Unlike the accounts manager, it uses mBaseUrl
 * unchanged without the token-account config and sends no headers.
 */
package com.ralraro.network.general

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.general.DwhObject
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object GeneralNetworkManager : BaseNetworkManager<GeneralApi>(GeneralApi::class.java) {

    /**
     * CONFIG_ADD_NOTHING with the bare base URL, so no ServerServices suffix is appended.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig
        .Builder(ServerConfig.CONFIG_ADD_NOTHING, NetworkManagerConfig.mBaseUrl, "1")
        .build()

    fun postToDWH(accountId: String, dwh: DwhObject): Single<Unit> {
        return api.postToDWH(accountId, dwh)
    }

    override fun getHeaders(): java.util.ArrayList<android.util.Pair<String, String>> {
        return ArrayList()
    }

    override fun getAppId(): String {
        return "bankApp3Generation"
    }
}
