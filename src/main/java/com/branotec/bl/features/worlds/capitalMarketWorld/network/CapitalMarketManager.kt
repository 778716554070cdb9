/*
 * Singleton that hands out the portfolio request through the API proxy its base class provides,
 * and supplies the server configuration that base class asks for.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object CapitalMarketManager :
    BaseNetworkManager<CapitalMarketApi>(CapitalMarketApi::class.java) {
    /**
     * Returns the call with no schedulers applied, so callers pick threads themselves, as
     * CapitalMarketVM.loadData does.
     */
    fun getCapitalMarket(): Single<CapitalMarketPortfolioData> {
        return api.getCapitalMarket()
    }

    /**
     * Appends "ServerServices/" to the inherited baseUrl; the other two builder arguments are
     * passed as fixed values.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            3,
            baseUrl + "ServerServices/",
            "1"
        ).build()
    }
}
