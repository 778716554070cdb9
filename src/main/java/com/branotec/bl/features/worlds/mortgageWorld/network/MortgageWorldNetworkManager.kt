/*
 * Singleton facade that the rest of the feature calls instead of MortgageWorldApi directly. Every
 * public method forwards its arguments to the inherited api and returns that Single untouched,
 * adding no threading, mapping or error handling. Nothing runs until a caller subscribes, so the
 * subscriber decides the scheduling. The only configuration here is the server config override.
 */
package com.branotec.bl.features.worlds.mortgageWorld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.mortgageWorld.AdditionalMortgageDataResponse
import com.branotec.bl.model.response.mortgageWorld.MortgagePayment
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageAmountsResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageStatusResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgagesResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object MortgageWorldNetworkManager : BaseNetworkManager<MortgageWorldApi>(MortgageWorldApi::class.java) {

    /**
     * Builds the config from the inherited baseUrl with the ServerServices/ segment appended, and
     * passes the numeric and string arguments as fixed literals.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            3,
            baseUrl + "ServerServices/",
            "1"
        ).build()
    }

    fun getMortgages(): Single<MortgageWorldMortgagesResponse> {
        return api.getMortgages()
    }

    fun getMortgageAmounts(): Single<MortgageWorldMortgageAmountsResponse> {
        return api.getMortgageAmounts()
    }

    fun getMortgageStatus(): Single<MortgageWorldMortgageStatusResponse> {
        return api.getMortgageStatus()
    }

    fun getAdditionalMortgageData(
        mortgageLoanSerialId: String,
        accountNum: String,
        branchNum: String,
        bankNum: String
    ): Single<AdditionalMortgageDataResponse> {
        // The arguments are positional, so swapping accountNum and branchNum would silently send
        // each value under the other query name.
        return api.getAdditionalMortgageData(mortgageLoanSerialId, accountNum, branchNum, bankNum)
    }

    fun getPreviousMortgagePaymentsData(
        mortgageLoanSerialId: String,
        payingAccountNum: String,
        payingBranchNum: String,
        payingBankNum: String
    ): Single<List<MortgagePayment>> {
        return api.getPreviousMortgagePaymentsData(
            mortgageLoanSerialId,
            payingAccountNum,
            payingBranchNum,
            payingBankNum
        )
    }
}
