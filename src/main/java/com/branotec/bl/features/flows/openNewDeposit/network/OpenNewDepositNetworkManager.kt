/*
 * A singleton builds the deposit API against baseUrl plus "ServerServices/". It exposes the API's
 * calls with the fixed view, patch and step query values already filled in, so callers pass only
 * product numbers or bodies.
 */
package com.branotec.bl.features.flows.openNewDeposit.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositFinishRequest
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositStep2Body
import com.branotec.networkmanager.ServerConfig

object OpenNewDepositNetworkManager : BaseNetworkManager<OpenNewDepositApi>(OpenNewDepositApi::class.java) {

	override fun getServerConfig(): ServerConfig {
		return ServerConfig.Builder(
			ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
			baseUrl + "ServerServices/",
			"1"
		).build()
	}

	fun getDeposits() = api.getDeposits()

	/**
	 * The view query value is always "deposit" here.
	 */
	fun initNewDepositStep1(
		productNumber: String,
	) = api.initNewDepositStep(view = "deposit", productNumber)

	fun getInterestInfo(productNumber: String) = api.getInterestInfo(productNumber)

	fun sendNewDepositStep2(body: OpenNewDepositStep2Body) =
		api.sendNewDepositStep2(
			view = "deposit",
			patch = "true",
			step = "2",
			step2Body = body
		)

	/**
	 * Despite the Step7 name, this sends step "3" with a request built from its default arguments.
	 */
	fun finishNewDepositStep7() =
		api.finishNewDepositStep7(
			view = "deposit",
			patch = "true",
			step = "3",
			request = OpenNewDepositFinishRequest()
		)
}
