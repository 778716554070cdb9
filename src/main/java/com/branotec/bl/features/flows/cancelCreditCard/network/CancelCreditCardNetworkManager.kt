/*
 * Exposes the cancellation endpoints through a singleton whose Retrofit service is built from
 * CancelCreditCardApi. Each method returns the api call's Single untouched, adding no threading,
 * retries or mapping, so callers choose schedulers and handle results themselves.
 */
package com.branotec.bl.features.flows.cancelCreditCard.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.cancelCreditCard.CancelCardStep1RequestBody
import com.branotec.bl.model.request.cancelCreditCard.CancelCardStep2Request
import com.branotec.bl.model.response.cancelCreditCard.BranchInfo
import com.branotec.bl.model.response.cancelCreditCard.CancelCardReasonItem
import com.branotec.bl.model.response.cancelCreditCard.PlasticCardsResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object CancelCreditCardNetworkManager : BaseNetworkManager<CancelCreditCardApi>(CancelCreditCardApi::class.java) {

    /**
     * Retrofit resolves the relative endpoint paths against this base URL, and the trailing slash
     * of ServerServices/ keeps that segment instead of letting the paths replace it.
     */
    override fun getServerConfig(): ServerConfig {
        // 3: add token, account and integrity headers
        return ServerConfig.Builder(
            3, baseUrl + "ServerServices/",
            "1"
        ).build()
    }

    /**
     * Nothing is sent until the returned Single is subscribed, which the view models do on the io
     * scheduler.
     */
    fun getCancellationOptions():  Single<ArrayList<CancelCardReasonItem>> {
        return api.getCancellationOptions()
    }

    fun getCreditCards(cancellationReasonCode: String): Single<PlasticCardsResponse> {
        return api.getCreditCards(cancellationReasonCode)
    }

    fun getPartyCreditCards(cancellationReasonCode: String, partyShortId: String, countryId: String, partyIdTypeCode: String): Single<PlasticCardsResponse> {
        return api.getPartyCreditCards(cancellationReasonCode, partyShortId, countryId, partyIdTypeCode)
    }

    fun setCardForBranchInfo(body: CancelCardStep1RequestBody): Single<BranchInfo> {
        return api.setCardForBranchInfo(body)
    }

    fun updateStep2(body: CancelCardStep2Request): Single<ChecksOrderApproveResponse> {
        return api.updateStep2(body)
    }

    fun updateFinalStep(): Single<ChecksOrderApproveResponse> {
        return api.updateFinalStep()
    }

    /**
     * Re-reads branch info with a GET, so the step 1 body is not sent again.
     */
    fun getBackToStep1(): Single<BranchInfo> {
        return api.getBackToStep1()
    }
}
