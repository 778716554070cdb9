/*
 * Wraps the password-change API in a singleton so callers pass only the user name and new
 * password, with the remaining form fields filled from fixed constants; the api instance it calls
 * is inherited from BaseNetworkManager.
 */
package com.branotec.bl.features.flows.forgotMyPassword.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

object ForgotMyPasswordNetworkManager : BaseNetworkManager<ForgotMyPasswordApi>(ForgotMyPasswordApi::class.java) {

    private const val fmpState = "CHANGEPASSWORD"
    private const val fmpOrganization = "106402333"
    private const val fmpFlow = "fmp"

    /**
     * The old password always goes out as an empty string, and organization, state and flow always
     * take the constants above.
     */
    fun setNewPasswordFmp(userName: String,
                          newPassword: String): Single<CaResponse> =
            api.setNewPasswordFmp(
                userName,
                oldPassword = "",
                organization = fmpOrganization,
                state = fmpState,
                newPassword = newPassword,
                flow = fmpFlow
            )

    /**
     * The server config is built on the inherited baseUrl.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig.Builder(ServerConfig.CONFIG_ADD_NOTHING,
            baseUrl,
            "1").build()
}
