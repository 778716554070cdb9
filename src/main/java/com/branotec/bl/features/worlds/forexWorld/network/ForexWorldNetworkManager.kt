/*
 * Exposes ForexWorldNetworkApi through a singleton, so callers get Rx Singles without building
 * Retrofit themselves. The base class receives the interface class, and this object returns the
 * server config. Each public method forwards its arguments unchanged to the inherited api.
 */
package com.branotec.bl.features.worlds.forexWorld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.forex.CapitalMarketResponse
import com.branotec.bl.model.response.forex.ForexResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object ForexWorldNetworkManager: BaseNetworkManager<ForexWorldNetworkApi>(ForexWorldNetworkApi::class.java) {

    override fun getApiRequest(): Class<ForexWorldNetworkApi> {
        return ForexWorldNetworkApi::class.java
    }

    override fun getServerConfig(): ServerConfig {
        // Requests go to the ServerServices path appended to baseUrl, which must end with a slash
        // for the join to be valid.
        return ServerConfig.Builder(3, "${baseUrl}ServerServices/", "1").build()
    }

    fun getBalancesList(): Single<ForexResponse> {
        return api.getBalancesList()
    }

    fun getBalancesListByDatesRange(
            from: String,
            to: String,
            currencyCode: String,
            detailedAccountTypeCode: String)
    : Single<ForexResponse> {
        // Arguments pass by position: from maps to retrievalStartDate, to maps to
        // retrievalEndDate, and the last two map to currencyCodeList and
        // detailedAccountTypeCodeList.
        return api.getBalancesListByDatesRange(from, to, currencyCode, detailedAccountTypeCode)
    }

    fun getCapitalMarketDetails(securityNumber: String): Single<CapitalMarketResponse> {
        return api.getCapitalMarketDetails(securityNumber)
    }
}
