/*
 * Forwards card-identifier and direct-transaction requests to CheckingAccountWorldApiWS02 through
 * a singleton whose ServerConfig uses baseUrl followed by bnhp-api/.
 */
package com.branotec.bl.features.worlds.checkingAccount.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.bl.model.response.directDebit.CardIdentifiersAllItemRespond
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

object CheckingAccountWorldNetworkManagerWS02 : BaseNetworkManager<CheckingAccountWorldApiWS02>(
    CheckingAccountWorldApiWS02::class.java) {

    /**
     * referenceNumber is sent to the server as cardSuffix.
     */
    fun cardIdentifyRetrieveService(
        referenceNumber: String
    ): Single<ResponseProtocol<ArrayList<CardIdentifiersAllItemRespond>>> {
        return api.cardIdentifyRetrieveService(referenceNumber)
    }

    fun transactionsRetrieveService(
        cardIdHapoalim: String,
        originalEventCreateDate: String
    ): Single<ResponseProtocol<ArrayList<DirectTransactionsRespond>>> {
        // The single cardIdHapoalim argument fills both the header and the query parameter, so
        // callers cannot send two different values.
        return api.transactionsRetrieveService(cardIdHapoalim, originalEventCreateDate, cardIdHapoalim)
    }

    /**
     * Same builder literals as CheckingAccountWorldNetworkManager, but with the bnhp-api/ path.
     */
    override fun getServerConfig() = ServerConfig.Builder(3, "${baseUrl}bnhp-api/", "1").build()
}
