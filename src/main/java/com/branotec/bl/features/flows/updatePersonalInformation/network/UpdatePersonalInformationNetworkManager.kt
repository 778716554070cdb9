/*
 * Gives view models one entry point to the personal-information API. It supplies the server
 * configuration to BaseNetworkManager, which is parameterized with UpdatePersonalInformationApi,
 * and each method hands its arguments unchanged to the matching api call. No scheduler or error
 * handling is added here, so callers choose threads and handle failures themselves.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.updatePersonalInformation.CitiesData
import com.branotec.bl.model.response.updatePersonalInformation.StreetRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationStep2Respone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationUpdate
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

class UpdatePersonalInformationNetworkManager : BaseNetworkManager<UpdatePersonalInformationApi>(UpdatePersonalInformationApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(3, baseUrl + "ServerServices/", "1")
                .build()
    }

    /**
     * Returns the Single without subscribing, so no request starts until a caller subscribes, as
     * the view models do.
     */
    fun stepInitLobby(): Single<UpdatePersonalInfoLobbyRespone> {
        return api.stepInitLobby()
    }

    fun step1InitAddress(): Single<UpdatePersonalInformationRespone> {
        return api.step1InitAddress()
    }
    fun updateData(body: UpdatePersonalInformationUpdate): Single<UpdatePersonalInformationStep2Respone> {
        return api.updateData(body)
    }

    fun getCities(
        cityNamePrefix: String
    ): Single<CitiesData> {
        return api.getCities(cityNamePrefix)
    }

    fun getAddress(
        cityCode: String, cityName: String, streetNamePrefix: String
    ): Single<StreetRespone> {
        return api.getAddress(cityCode, cityName, streetNamePrefix)
    }

}
