/*
 * Turns three report strings into a DwhRequest and sends it through the DwhApi instance from the
 * base network manager, whose config points at the ServerServices path under the shared base URL.
 */
package com.branotec.bl.features.common.dwh

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.BaseResponse

import io.reactivex.Single

object DwhNetworkManager : BaseNetworkManager<DwhApi>(DwhApi::class.java) {

    fun report(activityCode: String, currentStep: String, steps: String): Single<BaseResponse> {
        // Retrofit's RxJava Single is cold, so nothing is sent until the caller subscribes.
        return api.report(DwhRequest(activityCode, currentStep, steps))
    }

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(2,
                baseUrl + "ServerServices/",
                "1").build()
    }
}
