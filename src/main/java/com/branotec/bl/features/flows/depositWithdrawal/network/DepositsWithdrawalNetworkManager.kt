/*
 * A singleton that forwards each deposit call to the api inherited from BaseNetworkManager, whose
 * type argument and constructor argument are DepositWithdrawalApi. Each method only forwards its
 * arguments, sometimes under a different name, and returns the Single unchanged. Callers subscribe
 * to these Singles and handle errors themselves. Only the base class holds state, and
 * getServerConfig passes it the server settings.
 */
package com.branotec.bl.features.flows.depositWithdrawal.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.depositWithdrawal.DepositAdditionBody
import com.branotec.bl.model.request.depositWithdrawal.DepositAdditionEndBody
import com.branotec.bl.model.request.depositWithdrawal.DepositWithdrawalBodyStep2
import com.branotec.bl.model.response.depositWithdrawal.DepositAdditionStep1Response
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep1Response
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep2Response
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep3Response
import com.branotec.bl.model.response.depositWithdrawal.DepositsWithdrawalWrapperDataList
import com.branotec.bl.model.response.peri.DepositAdditionStep2Response
import com.branotec.bl.model.response.peri.DepositAdditionStep3Response
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object DepositsWithdrawalNetworkManager : BaseNetworkManager<DepositWithdrawalApi>(DepositWithdrawalApi::class.java) {

    fun getDeposits(): Single<DepositsWithdrawalWrapperDataList> = api.getDeposits()

    /**
     * Maps to the POST endpoint that starts a withdrawal for the given deposit.
     */
    fun depositWithdrawalStep1(depositSerialId: String): Single<DepositWithdrawalStep1Response> =
        api.depositWithdrawalStep1Initial(depositSerialId)

    /**
     * Steps 2 and 3 accept the same DepositWithdrawalBodyStep2 type, so callers must pick the
     * method that matches the flow's current step.
     */
    fun depositWithdrawalStep2(body: DepositWithdrawalBodyStep2): Single<DepositWithdrawalStep2Response> =
        api.depositWithdrawalStep2Verify(body)

    fun depositWithdrawalStep3(body: DepositWithdrawalBodyStep2): Single<DepositWithdrawalStep3Response> =
        api.depositWithdrawalStep3Summary(body)

    /**
     * Takes no deposit id, so it gives the server no hint of which deposit to return to.
     */
    fun depositWithdrawalBackToStep1(): Single<BaseFlowResponse> =
        api.depositWithdrawalBackToStep1()

    fun depositAdditionStep1(depositSerialId: String): Single<DepositAdditionStep1Response> =
        api.depositAdditionStep1Initial(depositSerialId)

    /**
     * Needs the same serial id that was passed to depositAdditionStep1.
     */
    fun depositAdditionStep1StepBack(depositSerialId: String): Single<DepositAdditionStep1Response> =
        api.depositAdditionStepBack(depositSerialId)

    fun depositAdditionStep2(body: DepositAdditionBody): Single<DepositAdditionStep2Response> =
        api.depositAdditionStep2(body)

    fun depositAdditionStep3(body: DepositAdditionEndBody): Single<DepositAdditionStep3Response> =
        api.depositAdditionStep3(body)

    /**
     * Appends "ServerServices/" directly to the inherited baseUrl, so baseUrl must end with "/"
     * for it to become its own path segment. The other two builder arguments are passed through
     * unchanged.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig
            .Builder(3, baseUrl + "ServerServices/", "1")
            .build()
    }
}
