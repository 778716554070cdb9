/*
 * Singleton that exposes the fingerprint registration call through the shared base network
 * manager, which receives the Retrofit interface class and supplies the api instance.
 * getServerConfig sets the server config for these calls. updateFingerPrintRegistration passes the
 * body straight through and returns the api's Single unsubscribed, so nothing is sent until the
 * caller subscribes.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.fingerPrintRegistration.FingerPrintRegistrationBody
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object FingerPrintRegistrationNetworkManager :
    BaseNetworkManager<FingerPrintRegistrationApi>(FingerPrintRegistrationApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        // 3: config type that adds the token and account integrity data
        return ServerConfig.Builder(
            3,
            baseUrl + "ServerServices/",
            "1"
        ).build()
    }

    fun updateFingerPrintRegistration(fingerPrintRegistrationBody: FingerPrintRegistrationBody): Single<Any>{
        return api.updateFingerPrintRegistration(fingerPrintRegistrationBody)
    }
}
