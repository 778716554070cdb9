/*
 * Singleton that forwards every call of the update flow to the Retrofit API created by
 * BaseNetworkManager, adding no mapping, threading or error handling. Callers get the same Single
 * the interface returns, so the request is made when they subscribe.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.chargeMyAccount.UpdatePermissionDetailsBody
import com.branotec.bl.model.request.chargeMyAccount.UpdatePermissionGoalBody
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInitUpdateResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ChargeMyAccountUpdateNetworkManager :
        BaseNetworkManager<ChargeMyAccountUpdateApi>(ChargeMyAccountUpdateApi::class.java) {

    fun initPermissionUpdate(
            institutionPartyId: String,
            institutionSerialId: String
    ): Single<ChargeMyAccountInitUpdateResponse> =
            api.initPermissionUpdate(institutionPartyId, institutionSerialId)

    fun getPermissionGoal(idProductDetails: String): Single<ChargeMyAccountGetPermissionGoalResponse> =
            api.getPermissionGoal(idProductDetails)

    fun checkPermissionDetails(
            body: UpdatePermissionDetailsBody
    ): Single<ChargeMyAccountCheckPermissionDetailsResponse> =
            api.checkPermissionDetails(body)

    fun goBackToDetails(
            institutionPartyId: String,
            institutionSerialId: String
    ): Single<Any> = api.goBackToDetails(institutionPartyId, institutionSerialId)

    fun approvePermission(): Single<ChargeMyAccountDebitApprovalResponse> =
            api.approvePermission()

    fun updatePermissionGoal(body: UpdatePermissionGoalBody): Single<Any> =
            api.updatePermissionGoal(body)


    /**
     * Relative paths in ChargeMyAccountUpdateApi resolve against baseUrl followed by
     * ServerServices/. Because that ends in a slash and the paths have no leading slash,
     * current-account/debitAuthorizations resolves to baseUrl +
     * ServerServices/current-account/debitAuthorizations.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(3, "${baseUrl}ServerServices/", "1")
                .build()
    }
}
