/*
 * Exposes CancelUpControlApi through a singleton whose api comes from BaseNetworkManager, and each
 * method passes straight through to one call. Run deleteUpControl first and confirmDeleteUpControl
 * after it, because the confirm call sends no body and names itself step 2. Nothing here enforces
 * that order.
 */
package com.branotec.bl.features.flows.upControl.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.upControl.DeleteUpControl
import com.branotec.bl.model.response.upControl.DeleteUpControlResponse
import com.branotec.bl.model.response.upControl.DeletedUpControlResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object CancelUpControlNetworkManager : BaseNetworkManager<CancelUpControlApi>(CancelUpControlApi::class.java) {

    fun deleteUpControl(body: DeleteUpControl): Single<DeleteUpControlResponse> {
        return api.initDelete(body)
    }

    fun confirmDeleteUpControl(): Single<DeletedUpControlResponse> {
        return api.confirmDelete()
    }

    // 3: add token, account and integrity headers
    override fun getServerConfig(): ServerConfig =
            ServerConfig.Builder(
                    3,
                    baseUrl + "ServerServices/",
                    "1"
            ).build()

}
