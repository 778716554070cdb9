/*
 * Exposes LoansWorldApiWS02 through a singleton BaseNetworkManager with its own server
 * configuration. Both methods forward directly and return unsubscribed Singles.
 */
package com.branotec.bl.features.worlds.loansworld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.loansWorld.LegacyLoanResponseModelWSO2
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponseWSO2
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object LoansWorldNetworkManagerWS02 : BaseNetworkManager<LoansWorldApiWS02>(LoansWorldApiWS02::class.java) {
    override fun getServerConfig(): ServerConfig {
        // Same builder values as the Rest manager except for the extra "bnhp-api/" segment after
        // "ServerServices/".
        return ServerConfig.Builder(3, getBaseUrl() + "ServerServices/bnhp-api/", "1").build()
    }

    /**
     * Passes no arguments, so the interface defaults apply and the request carries
     * loanDetails=true&currency=ils&repayment=false.
     */
    fun getLoans(): Single<LoansWorldLoansResponseWSO2> {
        return api.getLoans()
    }

    fun getLegacyLoanRequest(): Single<LegacyLoanResponseModelWSO2> {
        return api.getLegacyLoanRequest()
    }
}
