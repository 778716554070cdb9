/*
 * Singleton manager that builds the REST balances API through BaseNetworkManager and forwards each
 * request to it.
 */
package com.branotec.bl.features.worlds.allBalancesWorld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalancesResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object AllBalancesManagerRest : BaseNetworkManager<AllBalancesApiRest>(AllBalancesApiRest::class.java) {

    override fun getServerConfig(): ServerConfig {
        // Appends ServerServices/ to the inherited baseUrl; the other Builder arguments are fixed
        // literals.
        return ServerConfig.Builder(3, baseUrl + "ServerServices/", "1")
                .build()
    }

    /**
     * accountId is non-null here although the interface accepts null; it is sent as the accounts
     * query value.
     */
    fun getAllBalances(retrievalDate : String?, accountId : String):Single<ItemAllBalancesResponse> = api.getAllBalances(retrievalDate, accountId)

}
