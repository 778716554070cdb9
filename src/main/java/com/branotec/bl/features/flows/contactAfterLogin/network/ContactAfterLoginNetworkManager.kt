/*
 * Wraps ContactAfterLoginApi in a singleton whose calls pass straight through to the Retrofit
 * proxy, with the server configuration supplied by the override below.
 */
package com.branotec.bl.features.flows.contactAfterLogin.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.contactAfterLogin.TechnicalSupportRequest
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.bl.model.response.contactAfterLogin.TechnicalSupportResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ContactAfterLoginNetworkManager : BaseNetworkManager<ContactAfterLoginApi>(ContactAfterLoginApi::class.java) {

    /**
     * Neither method schedules or subscribes, so callers choose the threads and own the resulting
     * disposable.
     */
    fun getInfo(): Single<ContactAfterLoginResponse> = api.getInfo()

    fun postTechnicalSupportData(body: TechnicalSupportRequest): Single<TechnicalSupportResponse> = api.postTechnicalSupportData(body)

    override fun getServerConfig(): ServerConfig {
        // The base URL is extended with the ServerServices/ segment before the configuration is
        // built.
        return ServerConfig.Builder(
            3,
            getBaseUrl() + "ServerServices/",
            "1"
        ).build()
    }
}
