/*
 * Singleton that forwards each deposit and savings request to the DepositsWorldApi proxy held by
 * BaseNetworkManager and returns its Single unchanged. Because nothing is subscribed here, no
 * request runs until a caller subscribes. getServerConfig supplies the connection settings that
 * the base class uses for every call.
 */
package com.branotec.bl.features.worlds.depositsWorld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.depositsWorld.DepositsChancelStatusRespone
import com.branotec.bl.model.response.depositsWorld.DepositsWorldGeneralResponse
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsCompositeTotal
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object DepositsWorldNetworkManager : BaseNetworkManager<DepositsWorldApi>(DepositsWorldApi::class.java) {

    /**
     * Relative API paths resolve against baseUrl followed by ServerServices/, so
     * deposits-and-savings/deposits becomes baseUrl +
     * ServerServices/deposits-and-savings/deposits. The CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY option
     * is passed for all endpoints of this API.
     */
    override fun getServerConfig(): ServerConfig {
       return ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
            baseUrl + "ServerServices/",
            "1"
        )
            .build()
    }


    fun getPeriDeposits(): Single<DepositsWorldGeneralResponse> {
        return api.getPeriDeposits()
    }

    fun getTotalComposite(): Single<DepositsWorldsCompositeTotal> {
        return api.getTotalComposite()
    }

    fun getSavingDeposits(): Single<DepositsWorldGeneralResponse> {
        return api.getSavingDeposits()
    }

    fun getDepositsStatus(): Single<DepositsWorldsStatus> {
        return api.getDepositsStatus()
    }

    /**
     * The reference number is forwarded as the referenceNumber query parameter of the first delete
     * call.
     */
    fun chancelDepositsStep1(referenceNumber: String): Single<DepositsChancelStatusRespone> {
        return api.chancelDepositsStep1(referenceNumber)
    }

    fun chancelDepositsStep2(dataHeader: String): Single<DepositsChancelStatusRespone> {
        return api.chancelDepositsStep2()
    }
}
