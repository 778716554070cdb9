/*
 * Singleton that serves the balance-and-credit-limit call through GeneralAccountsApi. It uses the
 * token-account server config on the ServerServices path and sends no extra headers.
 */
package com.ralraro.network.general

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.response.general.BalanceAndCreditLimit
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object GeneralAccountsNetworkManager : BaseNetworkManager<GeneralAccountsApi>(GeneralAccountsApi::class.java) {

    /**
     * Reads NetworkManagerConfig.mBaseUrl when invoked, so InitLoansAPI must set it first; for
     * example, a base of X/ becomes X/ServerServices/.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig
        .Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT, NetworkManagerConfig.mBaseUrl + "ServerServices/", "1")
        .build()

    fun balanceAndCreditLimit(): Single<BalanceAndCreditLimit> {
        return api.balanceAndCreditLimit()
    }

    /**
     * This override replaces the base version, so NetworkManagerConfig.headers are not sent here.
     */
    override fun getHeaders(): java.util.ArrayList<android.util.Pair<String, String>> {
        return ArrayList()
    }

    override fun getAppId(): String {
        return "bankApp3Generation"
    }
}
