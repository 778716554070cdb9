/*
 * Second singleton built over ScanChecksNetworkApi that exposes only the safe-box upload. Its
 * server config uses getBaseUrl() without the "ServerServices/" suffix, so the upload path
 * "ZhServices/..." resolves directly under the base URL.
 */
package com.branotec.bl.features.flows.scanChecks.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.scanChecks.ChequeToSafeBoxWrapper
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

import okhttp3.RequestBody

object ScanChecksSafeBoxNetworkManager : BaseNetworkManager<ScanChecksNetworkApi>(ScanChecksNetworkApi::class.java) {

    /**
     * Unpacks the wrapper's fields into the interface's header parameters, in declaration order,
     * and sends the body unchanged.
     */
    fun uploadToSafeBox(
        data: ChequeToSafeBoxWrapper,
        body: RequestBody
    ): Single<Any> {
        return api.uploadToSafeBox(
            data.env,
            data.requestId,
            data.fileNumber,
            data.fileSfx,
            data.originFileName,
            data.contentType,
            body
        )
    }

    /**
     * The first builder argument is 5 here, versus 3 in ScanChecksNetworkManager, and the base URL
     * gets no suffix.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            5,
            getBaseUrl(),
            "1"
        ).build()
    }

    override fun getApiRequest(): Class<ScanChecksNetworkApi> {
        return ScanChecksNetworkApi::class.java
    }

}
