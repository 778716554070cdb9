/*
 * A singleton that forwards the balance calls to the Retrofit proxy it gets from
 * BaseNetworkManager, without changing them. It also supplies the ServerConfig for that proxy.
 */
package com.branotec.bl.features.generalNetwork

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object GeneralAccountsNetworkManager : BaseNetworkManager<GeneralAccountsApi>(GeneralAccountsApi::class.java) {

    fun totalBalances(): Single<TotalBalancesResponse> {
        // api is nullable, so the !! throws NullPointerException if the proxy has not been created
        // yet.
        return api!!.totalBalances()
    }

    fun balanceAndCreditLimit(): Single<BalanceAndCreditLimit> = api!!.balanceAndCreditLimit()

    override fun getServerConfig(): ServerConfig {
        // Requests go to baseUrl plus ServerServices/ with CONFIG_ADD_TOKEN_ACCOUNT, whereas
        // GeneralNetworkManager uses CONFIG_ADD_NOTHING.
        return ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT,
            baseUrl + "ServerServices/",
            "1"
        )
            .build()
    }
}
