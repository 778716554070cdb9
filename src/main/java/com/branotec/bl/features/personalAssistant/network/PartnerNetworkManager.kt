/*
 * Exposes PartnerApi through a singleton that gets the API instance from BaseNetworkManager and
 * forwards each call unchanged, returning the same Single.
 */
package com.branotec.bl.features.personalAssistant.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.depositsWorld.DepositsWorldGeneralResponse
import com.branotec.bl.model.response.personalAssistance.CognitiveBehaviorResponse
import com.branotec.bl.model.response.personalAssistance.FinancialPartnerResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object PartnerNetworkManager : BaseNetworkManager<PartnerApi>(PartnerApi::class.java) {

    /**
     * Uses baseUrl with no added segment. PartnerApi paths that need the ServerServices prefix
     * therefore spell it out themselves, while forms-widget/init resolves directly against the
     * base.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig.Builder(
        2,
        baseUrl,
        "1"
    ).build()

    fun getPartnerData(accountNumber: String): Single<FinancialPartnerResponse> {
        return api.getPartnerData(accountNumber)
    }

    fun getPartnerBehavior(): Single<CognitiveBehaviorResponse> {
        return api.getPartnerBehavior()
    }

    fun getDeposits(): Single<DepositsWorldGeneralResponse> {
        return api.getDeposits()
    }
}
