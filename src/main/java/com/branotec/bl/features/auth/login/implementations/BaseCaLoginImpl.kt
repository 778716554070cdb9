/*
 * Sets the login contract for network managers of any API type T and passes the class token up to
 * BaseNetworkManager.
 */
package com.branotec.bl.features.auth.login.implementations

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

abstract class BaseCaLoginImpl<T>(private val mModelClass: Class<T>) : BaseNetworkManager<T>(mModelClass) {

    /**
     * Overrides inherit the default for loginType, so callers may leave that argument out.
     */
    abstract fun tryCaLogin(
        username: String,
        password: String,
        organization: String,
        authType: String,
        fmpDeviceId: String,
        deviceId: String,
        openBanking: Boolean,
        loginType: String = ""
    ): Single<CaResponse>

}
