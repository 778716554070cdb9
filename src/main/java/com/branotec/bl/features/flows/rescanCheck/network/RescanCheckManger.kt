/*
 * Singleton that builds RescanCheckApi through BaseNetworkManager and passes both redeposit calls
 * straight to it, returning each Single without subscribing.
 */
package com.branotec.bl.features.flows.rescanCheck.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.rescanCheck.RescanCheckInitBody
import com.branotec.bl.model.response.rescanCheck.RescanCheckInitResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object RescanCheckManger : BaseNetworkManager<RescanCheckApi>(RescanCheckApi::class.java) {

	/**
	 * Appending ServerServices/ to baseUrl makes the relative cheque paths in RescanCheckApi
	 * resolve under that prefix.
	 */
	override fun getServerConfig() = ServerConfig.Builder(
		3,
		baseUrl + "ServerServices/",
		"1"
	)
		.build()

	fun initRescanCheck(body: RescanCheckInitBody): Single<RescanCheckInitResponse> {
		return api.initRescanCheck(body)
	}

	fun approveRescanCheck(): Single<RescanCheckInitResponse> {
		return api.approveRescanCheck()
	}
}
