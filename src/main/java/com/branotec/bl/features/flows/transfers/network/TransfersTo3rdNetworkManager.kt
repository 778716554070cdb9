/*
 * Wraps TransfersTo3rdNetworkApi in a singleton that fills in fixed query values and picks which
 * endpoint variant to call. For init, both confirm overloads, go back and approve, it reads a
 * boolean from StaticDataManager.getAndroidKey("phishingTransferToOthers") on each call; when true
 * it routes to the Old methods with generate3 "true". Each flow call sends view "onClickTransfers"
 * and patch true where the endpoint takes it. The api property comes from BaseNetworkManager,
 * which this object configures through the two overrides.
 */
package com.branotec.bl.features.flows.transfers.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.request.transfers.TransfersBodyStep3
import com.branotec.bl.model.request.transfers.TransfersBodyStep3BetweenAccounts
import com.branotec.bl.model.response.transfers.TransferConfirmResponse
import com.branotec.bl.model.response.transfers.TransfersInitFlowResponse
import com.branotec.bl.model.response.transfers.TransfersTo3rdBeneficiaryHistoryResponse
import com.branotec.bl.model.response.transfers.TransfersTo3rdResponse
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.BaseResponse
import io.reactivex.Single

object TransfersTo3rdNetworkManager :
    BaseNetworkManager<TransfersTo3rdNetworkApi>(TransfersTo3rdNetworkApi::class.java) {

    /**
     * Page size is fixed here: offset 100 sends offset=100&limit=50.
     */
    fun getTransfersList(offset: Int): Single<TransfersTo3rdResponse> =
        api.getTransfersList(offset.toString(), "50")


    fun getTransfersdBeneficiaryHistory(): Single<TransfersTo3rdBeneficiaryHistoryResponse> =
        api.getTransferdBeneficiaryHistory()

    /**
     * The key is read on every call rather than stored, so a changed value applies from the next
     * request onward.
     */
    fun initTransfersFlow(): Single<TransfersInitFlowResponse> = if (StaticDataManager.getAndroidKey("phishingTransferToOthers")) {
        api.initTransfersFlowOld("1", "true")
    } else {

        api.initTransfersFlow("1")
    }

    /**
     * Kotlin picks this overload or the next by the body's static type; this one takes
     * TransfersBodyStep3.
     */
    fun confirmTransfer(body: TransfersBodyStep3): Single<TransferConfirmResponse> = if (StaticDataManager.getAndroidKey("phishingTransferToOthers")) {
        api.confirmTransferOld(true, "2", "onClickTransfers", "true", body)
    } else {
        api.confirmTransfer(true, "2", "onClickTransfers", body)
    }

    /**
     * Same flag, step "2" and view as the overload above, routed to the between-accounts
     * endpoints.
     */
    fun confirmTransfer(body: TransfersBodyStep3BetweenAccounts): Single<TransferConfirmResponse> = if (StaticDataManager.getAndroidKey("phishingTransferToOthers")) {
        api.confirmTransferBewtweenAccountsOld(true, "2", "onClickTransfers", "true", body)
    } else {
        api.confirmTransferBewtweenAccounts(true, "2", "onClickTransfers", body)

    }

    /**
     * Go back sends step "1" with realInitiatorCode "0".
     */
    fun confirmGoBack(): Single<Any> = if (StaticDataManager.getAndroidKey("phishingTransferToOthers")) {
        api.confirmGoBackOld(true, "1", "onClickTransfers", "0", "true")
    } else {
        api.confirmGoBack(true, "1", "onClickTransfers", "0")

    }

    /**
     * Approval sends step "3" and no body.
     */
    fun approveTransfer(): Single<TransferConfirmResponse> = if (StaticDataManager.getAndroidKey("phishingTransferToOthers")) {
        api.approveTransferOld(true, "3", "onClickTransfers", "true")

    } else {
        api.approveTransfer(true, "3", "onClickTransfers")
    }

    /**
     * The base URL from getBaseUrl is extended with "ServerServices/" and passed with the values 3
     * and "1" to ServerConfig.Builder.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(3, "${getBaseUrl()}ServerServices/", "1").build()
    }

    override fun getApiRequest(): Class<TransfersTo3rdNetworkApi> {
        return TransfersTo3rdNetworkApi::class.java
    }


    /**
     * Cancelling takes two calls with the same eventNumber, step 1 and then step 2; neither checks
     * the flag.
     */
    fun setTransferToCancelStep1(eventNumber: String): Single<BaseResponse> =
        api.setTransferToCancel1(eventNumber)

    fun setTransferToCancelStep2(eventNumber: String): Single<BaseResponse> =
        api.setTransferToCancel2(eventNumber)
}
