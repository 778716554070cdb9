/*
 * Singleton over ContactBeforeLoginApi that serves the ATM search and sends it to the server built
 * from getGphoneUrl() with the ServerServices/ path.
 */
package com.branotec.bl.features.flows.contactBeforeLogin.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.contactBeforeLogin.NearbyAtmResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ContactBeforeLoginGphoneNetworkManager : BaseNetworkManager<ContactBeforeLoginApi>(ContactBeforeLoginApi::class.java) {
    /**
     * Fixes the service type at 11 and the result count at 1, so callers supply only coordinates
     * and get the single closest match.
     */
    fun getClosestAtmDetails(lon: Double, lat: Double) : Single<NearbyAtmResponse> =
                api.getClosestAtmDetails(lon = lon, lat = lat, branchServiceType = 11, numberOfBranches = 1)

    override fun getServerConfig(): ServerConfig {
        // Built on getGphoneUrl(), unlike the regular manager, which uses baseUrl.
        return ServerConfig.Builder(1, "${getGphoneUrl()}ServerServices/", "1")
                .build()
    }
}
