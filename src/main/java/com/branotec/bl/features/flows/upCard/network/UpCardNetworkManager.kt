/*
 * Wraps UpCardNetwork in a singleton so callers can reach each step of the charge and discharge
 * exchanges without supplying the step query value. Each method forwards straight to api and
 * returns its Single unchanged, and keeps no state of its own. The api property comes from
 * BaseNetworkManager, which is given UpCardNetwork's class, and the server settings come from
 * getServerConfig below.
 */
package com.branotec.bl.features.flows.upCard.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.upCard.UpCardRequest
import com.branotec.bl.model.request.upCard.UpCardRequestStep1
import com.branotec.bl.model.response.upcard.UpCardDepositStep1Response
import com.branotec.bl.model.response.upcard.UpCardDepositStep2Response
import com.branotec.bl.model.response.upcard.UpCardDepositStep3Response
import com.branotec.bl.model.response.upcard.UpCardDischargeStep1Response
import com.branotec.bl.model.response.upcard.UpCardWrapperDataList
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object UpCardNetworkManager :
    BaseNetworkManager<UpCardNetwork>(UpCardNetwork::class.java) {

    fun upCardIntro(): Single<UpCardWrapperDataList> {
        return api.initPlasticCards()
    }

    fun upCardCharge(body: UpCardRequestStep1): Single<UpCardDepositStep1Response> {
        return api.chargeUpCardStep1(body)
    }

    /**
     * Hard-codes step "2", and upCardCharge3 hard-codes "3". Nothing here tracks whether the
     * earlier step ran, so the calling flow must run 1, 2 and 3 in order itself.
     */
    fun upCardCharge2(chargeUpCard: UpCardRequest): Single<UpCardDepositStep2Response> {
        return api.chargeUpCardStep2("2", chargeUpCard)
    }

    fun upCardCharge3(validate: UpCardRequest): Single<UpCardDepositStep3Response> {
        return api.chargeUpCardStep3("3", validate)
    }

    fun upCardDischarge(body: UpCardRequestStep1): Single<UpCardDischargeStep1Response> {
        return api.dischargeUpCardStep1(body)
    }

    /**
     * Mirrors the charge steps but targets the disCharge path.
     */
    fun upCardDischarge2(body: UpCardRequest): Single<UpCardDepositStep2Response> {
        return api.dischargeUpCardStep2("2", body)
    }

    fun upCardDischarge3(body: UpCardRequest): Single<UpCardDepositStep3Response> {
        return api.dischargeUpCardStep3("3", body)
    }

    /**
     * Appends "ServerServices/" to the base URL, so the relative paths declared in UpCardNetwork
     * resolve beneath that segment.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            3,
            "${getBaseUrl()}ServerServices/",
            "1"
        ).build()
    }
}
