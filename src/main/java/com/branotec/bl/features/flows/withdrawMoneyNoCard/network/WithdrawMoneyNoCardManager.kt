/*
 * Singleton that binds WithdrawMoneyNoCardApi to the shared network base and exposes one method
 * per endpoint. Each method forwards to the inherited api, adding the fixed step strings "1", "2"
 * and "3" for init, confirm and finish so callers cannot pick a step. Everything else passes
 * through unchanged, and no state is kept between calls.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.network

import android.util.ArrayMap

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.windrawMoneyNoCard.CancelRequest
import com.branotec.bl.model.request.windrawMoneyNoCard.ConfirmRequest
import com.branotec.bl.model.response.withdrawMoneyNoCard.ConfirmWithdrawResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.FinishWithdrawResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.VerificationPasswordResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawStep2Response
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object WithdrawMoneyNoCardManager :
    BaseNetworkManager<WithdrawMoneyNoCardApi>(WithdrawMoneyNoCardApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        // The service URL is the shared base URL followed by ServerServices/.
        return ServerConfig.Builder(
            3,
            "${getBaseUrl()}ServerServices/",
            "1"
        ).build()
    }

    /**
     * Arguments swap on the way down: startDate lands in the endDate query and endDate in the
     * startDate query, so the VM's today value reaches endDate.
     */
    fun initLobby(startDate: String, endDate: String): Single<WithdrawalResponse> = api.initLobby(startDate, endDate)

    /**
     * Step "1" opens a flow, "2" is confirm and "3" is finish.
     */
    fun initFlows(activityTypeCode: Int): Single<WithdrawStep2Response> = api.initFlows(activityTypeCode, "1")

    fun confirmWithdraw(
        activityTypeCode: Int,
        confirmRequest: ConfirmRequest
    ): Single<ConfirmWithdrawResponse> =
        api.confirmWithdraw(activityTypeCode, confirmRequest, "2")

    fun cancelWithdraw(cancelRequest: CancelRequest): Single<BaseFlowResponse> = api.cancelWithdraw(cancelRequest)

    fun cancelWithdrawSecondCall(): Single<BaseFlowResponse> = api.cancelWithdrawSecondCall()

    fun backFromConfirm(processId: String, expends: String): Single<BaseFlowResponse> = api.backFromConfirm(processId, expends)

    fun finishWithdraw(
        processId: String,
        activityTypeCode: Int,
        eventType: ArrayMap<String, String>
    ): Single<FinishWithdrawResponse> =
        api.finishWithdraw(processId, activityTypeCode, eventType, "3")

    fun refreshPassword(body: ArrayMap<String, String>): Single<VerificationPasswordResponse> = api.refreshPassword(body)

    fun initQuestionsAnswer(): Single<WithdrawStep2Response> = api.initQuestionsAnswer()
}
