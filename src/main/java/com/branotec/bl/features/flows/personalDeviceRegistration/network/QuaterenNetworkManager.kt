/*
 * Wraps QuaterenApi for the registration flows and always sends the FINISH state and the mfp value
 * held in UserDataManager. getQuateren picks the endpoint from the flow name. The FMP and REISSUE
 * flows use the fmp path with their own flow field, and any other flow goes to the plain path with
 * the flow passed through unchanged.
 */
package com.branotec.bl.features.flows.personalDeviceRegistration.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.data.UserDataManager
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.model.CaResponse
import io.reactivex.Single

class QuaterenNetworkManager : BaseNetworkManager<QuaterenApi>(QuaterenApi::class.java) {

    private val STATE_FINISH = "FINISH"

    fun getQuaterenId(flow: String): Single<CaResponse> = api.getQuaterenId(flow, STATE_FINISH, UserDataManager.mMfpBase64)

    fun getFmpQuaterenId(): Single<CaResponse> = api.getFmpQuaterenId("FMP", STATE_FINISH, UserDataManager.mMfpBase64)

    fun getReissueQuaterenId(): Single<CaResponse> = api.getFmpQuaterenId("REISSUE", STATE_FINISH, UserDataManager.mMfpBase64)

    fun getQuateren(flow: String): Single<CaResponse> =
        when (flow) {
            CaResponse.FLOW.FMP.toString() -> getFmpQuaterenId()
            // For example, REISSUE posts to fmp/arcotid/download with the flow field REISSUE, not
            // to a path of its own.
            CaResponse.FLOW.REISSUE.toString() -> getReissueQuaterenId()
            else -> getQuaterenId(flow)
        }

    override fun getServerConfig(): ServerConfig = ServerConfig.Builder(1, baseUrl, "1").build()
}
