/*
 * Wraps GeneratePhoneNumberApi in a singleton. BaseNetworkManager supplies the api instance that
 * getCode calls and reads the service root from getServerConfig.
 */
package com.branotec.bl.features.flows.generatePhoneNumberCode.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.GeneratePhoneNumberCode.GeneratePhoneNumberRespone
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object GeneratePhoneNumberNetworkManager : BaseNetworkManager<GeneratePhoneNumberApi>(GeneratePhoneNumberApi::class.java) {

    fun getCode(): Single<GeneratePhoneNumberRespone> {
        return api.getCode()
    }

    override fun getServerConfig(): ServerConfig {
        // The service root is baseUrl with "ServerServices/" appended, and the API's relative POST
        // path resolves under it.
        return ServerConfig.Builder(3, baseUrl + "ServerServices/", "1")
            .build()
    }
}
