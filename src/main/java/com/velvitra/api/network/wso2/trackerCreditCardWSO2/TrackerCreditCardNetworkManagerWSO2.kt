/*
 * Wraps the tracker interface in a singleton with the same app id, empty header list and server
 * config as the prepayment manager. It forwards both calls unchanged.
 */
package com.velvitra.api.network.wso2.trackerCreditCardWSO2

import android.util.Pair

import com.velvitra.api.network.base.BaseNetworkManager
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

object TrackerCreditCardNetworkManagerWSO2 : BaseNetworkManager<TrackerCreditCardApiWSO2>(TrackerCreditCardApiWSO2::class.java) {

    override fun getAppId(): String = "bankApp3Generation"

    override fun getHeaders(): ArrayList<Pair<String, String>> = arrayListOf()

    override fun getServerConfig(): ServerConfig {
        // Built the same way as in the prepayment manager, so both managers resolve their paths
        // against the same base URL.
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY, "${NetworkManagerConfig.mBaseUrl}bnhp-api/", "1", true)
                .build()
    }

    fun getCreditCards(): Single<ResponseProtocol<ArrayList<TrackerCreditCardCardsArrayListResponse>>> {
        return api.getCreditCards()
    }

    /**
     * Passes both descriptions in the order getMessages declares them. Swapping them would still
     * compile.
     */
    fun getMessages(processTypeDescription: String, processStepDescription: String): Single<ResponseProtocol<ArrayList<CreditCardMessagesResponse>>> {
        return api.getMessages(processTypeDescription, processStepDescription)
    }
}
