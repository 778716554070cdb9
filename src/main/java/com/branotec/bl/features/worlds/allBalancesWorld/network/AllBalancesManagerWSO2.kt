/*
 * Singleton manager for the WSO2 balances API, configured with its own service path and exposing
 * one date-based call.
 */
package com.branotec.bl.features.worlds.allBalancesWorld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalancesResponseWSO2
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import io.reactivex.Single

object AllBalancesManagerWSO2 : BaseNetworkManager<AllBalancesApiWSO2>(AllBalancesApiWSO2::class.java) {

    override fun getServerConfig(): ServerConfig {
        // Uses the same builder arguments as the REST manager except the path, which adds
        // bnhp-api/ after ServerServices/.
        return ServerConfig.Builder(3, baseUrl + "ServerServices/bnhp-api/", "1")
                .build()
    }

    /**
     * Unlike the REST manager, this takes no account argument; the date is the only value
     * forwarded to the API.
     */
    fun getAllBalances(retrievalDate : String?):Single<ResponseProtocol<ArrayList<ItemAllBalancesResponseWSO2>>> = api.getAllBalances(retrievalDate)
}
