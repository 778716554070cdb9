/*
 * Singleton that sends the checks deposit list request through ChecksApi and passes the caller's
 * string unchanged as the request URL.
 */
package com.branotec.bl.features.worlds.transactionsDetails.checks

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.checksDeposit.ChecksListDepositResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object ChecksNetworkManager : BaseNetworkManager<ChecksApi>(ChecksApi::class.java) {

    fun getChecksDepositList(details : String): Single<ChecksListDepositResponse> {
        return api.initChecksOrder(details)
    }

    override fun getServerConfig(): ServerConfig {
        // The configuration is built from the base URL with "ServerServices/" appended.
        return ServerConfig.Builder(5, "${getBaseUrl()}ServerServices/", "1").build()
    }
}
