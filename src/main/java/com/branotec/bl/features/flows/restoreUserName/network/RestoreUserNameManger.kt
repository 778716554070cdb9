/*
 * Singleton that exposes the restore-user-name endpoints through the api instance that
 * BaseNetworkManager builds. It adds the mfp field itself, so callers pass only the user's
 * details.
 */
package com.branotec.bl.features.flows.restoreUserName.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.response.restoreUserName.RestoreUserNameStep2Response
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

object RestoreUserNameManger : BaseNetworkManager<RestoreUserNameApi>(RestoreUserNameApi::class.java) {


    fun fmaVerify(cn: String?, bankBranchNumber: String?, bankAccountNumber: String?, password: String?, documentType: String?, organization: String?) : Single<CaResponse?> {
        // mMfpBase64 is read when this method is called, so the request carries whatever
        // UserDataManager holds at that moment.
        return api.fmaVerify(cn, bankBranchNumber, bankAccountNumber, password, documentType, organization, UserDataManager.mMfpBase64)
    }

    fun fmaFinish() : Single<RestoreUserNameStep2Response?> {
        return api.fmaFinish()
    }

    override fun getServerConfig(): ServerConfig {
        // Configuration the base manager uses for this api, built on the shared baseUrl; the other
        // two arguments are passed through as they stand.
        return ServerConfig.Builder(3, baseUrl, "1").build()
    }

}
