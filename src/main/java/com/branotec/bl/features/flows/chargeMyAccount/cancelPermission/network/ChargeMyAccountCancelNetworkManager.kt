/*
 * Wraps ChargeMyAccountCancelApi in a singleton built on BaseNetworkManager. Each public method
 * forwards one-to-one to the api instance from the base class, and getServerConfig supplies the
 * server settings.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.deleteDebitPermission.ApproveDeleteDebitPermissionResponse
import com.branotec.bl.model.response.deleteDebitPermission.DeleteDebitPermissionResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object ChargeMyAccountCancelNetworkManager : BaseNetworkManager<ChargeMyAccountCancelApi>(ChargeMyAccountCancelApi::class.java){

    override fun getServerConfig(): ServerConfig {
        // The URL is the base URL followed by "ServerServices/", which ends in a slash, together
        // with the 3 and "1" settings passed as given.
        return ServerConfig.Builder(3, "${baseUrl}ServerServices/", "1")
                .build()
    }

    fun deleteDebit(instantiationPartyId: String,
    instantiationSerialId: String):
            Single<DeleteDebitPermissionResponse> = api.deleteDebit(instantiationPartyId, instantiationSerialId)

    fun getDebitPurpose(idProductDetails: String):
            Single<ChargeMyAccountGetPermissionGoalResponse> = api.getDebitPurpose(idProductDetails)

    /**
     * Passes nothing on from deleteDebit. The request carries only the fixed query and header
     * declared in the api.
     */
    fun  approveDeleteDebit(): Single<ApproveDeleteDebitPermissionResponse> = api.approveDeleteDebit()
}
