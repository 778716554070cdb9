/*
 * A singleton binds UpdatePermissionApi to a server configuration and exposes its two calls to the
 * flow's view models. Both methods pass the Singles straight through from api with no mapping,
 * retry or error handling here, so callers handle failures themselves.
 */
package com.branotec.bl.features.flows.updatePermission.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.updatePermission.UpdatePermissionFinishResponse
import com.branotec.bl.model.response.updatePermission.UpdatePermissionRequest
import com.branotec.bl.model.response.updatePermission.UpdatePermissionResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object UpdatePermissionNetworkManager : BaseNetworkManager<UpdatePermissionApi>(UpdatePermissionApi::class.java) {

    // 3: add token, account and integrity headers
    override fun getServerConfig(): ServerConfig = ServerConfig.Builder(3, baseUrl + "ServerServices/", "1").build()

    fun updatePermissionStep1(): Single<UpdatePermissionResponse> = api.updatePermissionStep1()

    fun updatePermissionStep2(updatePermissionInput: UpdatePermissionRequest): Single<UpdatePermissionFinishResponse> = api.updatePermissionStep2(updatePermissionInput)

}
