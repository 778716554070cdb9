/*
 * Wraps CaChangePasswordApi in a singleton that fills in the user identifier and a fixed
 * organization value, so callers pass only passwords and, for setNewPassword, flow and state. The
 * identifier is read from SessionManager at call time.
 */
package com.branotec.bl.features.settings.changePassword.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

object CaChangePasswordNetworkManager : BaseNetworkManager<CaChangePasswordApi>(CaChangePasswordApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_NOTHING,
            baseUrl,
            "1"
        ).build()
    }

    /**
     * Returns Retrofit's cold Single, so nothing is sent until a caller subscribes; a null api
     * throws here through !!.
     */
    fun setNewPassword(newPassword: String, oldPassword: String, flow: String, state: String): Single<CaResponse> {
        // the guid identifies the user when no user name is set
        return api?.setNewPassword(flow,
            if (SessionManager.getInstance().userName.isBlank()) SessionManager.getInstance().guid else SessionManager.getInstance().userName,
            newPassword,
            oldPassword,
            "106402333",
            state
        )!!
    }

    fun setNewPasswordMcp(newPassword: String, oldPassword: String): Single<CaResponse> {
        // Unlike setNewPassword, this sends the user name even when blank and fixes flow and
        // state.
        return api?.setNewPasswordMcp("MCP", SessionManager.getInstance().userName,
            newPassword,
            oldPassword,
            "106402333",
            "CHANGEPASSWORD"
        )!!
    }

}
