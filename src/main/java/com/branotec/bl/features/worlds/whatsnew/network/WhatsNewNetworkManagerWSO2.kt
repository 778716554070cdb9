/*
 * A singleton that forwards an expected-transactions date range to WhatsNewApiWSO2. It returns the
 * ResponseProtocol-wrapped result unchanged.
 */
package com.branotec.bl.features.worlds.whatsnew.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.WhatsExpectedResponseWSO2
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import io.reactivex.Single

object WhatsNewNetworkManagerWSO2 : BaseNetworkManager<WhatsNewApiWSO2>(WhatsNewApiWSO2::class.java) {

    fun getWhatsExpected(retrievalStartDate: String, retrievalEndDate: String): Single<ResponseProtocol<WhatsExpectedResponseWSO2>> {
        return api.getWhatsExpected(retrievalStartDate, retrievalEndDate)
    }

    override fun getServerConfig(): ServerConfig {
        // The base path adds "bnhp-api/" after "ServerServices/", so the endpoint resolves to
        // getBaseUrl() +
        // "ServerServices/bnhp-api/current-account/future-transaction/v1/non-pending-future-transactions".
        return ServerConfig.Builder(3, getBaseUrl() + "ServerServices/bnhp-api/", "1").build()
    }
}
