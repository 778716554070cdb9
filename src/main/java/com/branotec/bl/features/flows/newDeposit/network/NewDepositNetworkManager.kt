/*
 * Singleton that exposes the NewDepositApi calls through BaseNetworkManager, passing each argument
 * unchanged to the api instance built for this interface.
 */
package com.branotec.bl.features.flows.newDeposit.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.NewDeposit.NewDepositFinalStepBody
import com.branotec.bl.model.request.NewDeposit.NewDepositStep2Body
import com.branotec.networkmanager.ServerConfig

object NewDepositNetworkManager : BaseNetworkManager<NewDepositApi>(NewDepositApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        // The service path ServerServices/ is appended to the inherited baseUrl, so every endpoint
        // above resolves under it.
        return ServerConfig.Builder(
            3, baseUrl + "ServerServices/", "1"
        ).build()
    }

    fun getDeposits() = api.getDeposits()

    /**
     * depositId is sent to the server as the productNumber query parameter.
     */
    fun setDepositForInfo(
        depositId: String
    ) = api.setDepositForInfo(depositId)

    fun updateStep2(
        body: NewDepositStep2Body
    ) = api.updateStep2(body)

    fun updateFinalStep(
        body: NewDepositFinalStepBody
    ) = api.updateFinalStep(body)

}
