/*
 * Wraps LoansWorldApiRest in a singleton object built on BaseNetworkManager. The object supplies
 * the server configuration and one forwarding method per endpoint. Each method returns the
 * interface's Single unchanged, so no request starts until a caller subscribes. Callers therefore
 * choose the schedulers and error handling, and they turn results into LoansWorldState values.
 */
package com.branotec.bl.features.worlds.loansworld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.loansWorld.GetLoansResponseData
import com.branotec.bl.model.response.loansWorld.LoansWorldImmediateCreditResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoanDetailsResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldStatusLoanResponse
import com.branotec.bl.model.response.ndl.CoexistenceResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object LoansWorldNetworkManagerRest : BaseNetworkManager<LoansWorldApiRest>(LoansWorldApiRest::class.java) {
    /**
     * The URL string passed here ends in "ServerServices/", and this is the only part that differs
     * from the WS02 manager's configuration.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(3, getBaseUrl() + "ServerServices/", "1").build()
    }

    fun getImmediateCredit(): Single<LoansWorldImmediateCreditResponse> {
        return api.getImmediateCredit()
    }

    /**
     * Despite its name, this calls getLoanProduct, the loans/entitlement/immediate endpoint.
     * Details for a single loan come from getLoanDetails below.
     */
    fun getLoansDetails(): Single<GetLoansResponseData> {
        return api.getLoanProduct()
    }

    fun getLoans(): Single<LoansWorldLoansResponse> {
        return api.getLoans()
    }

    fun getStatusLoan(): Single<LoansWorldStatusLoanResponse> {
        return api.getStatusLoan()
    }

    fun checkCoexistence(creditProductGroupCode: String): Single<CoexistenceResponse> {
        return api.checkCoexistence(creditProductGroupCode)
    }

    /**
     * The serial number goes into the URL path and the type code into the query, in the same order
     * as the interface parameters.
     */
    fun getLoanDetails(creditSerialNumber: String, unitedCreditTypeCode: String): Single<LoansWorldLoanDetailsResponse> {
        return api.getLoanDetails(creditSerialNumber, unitedCreditTypeCode)
    }
}
