/*
 * Singleton over TransferOpenBankingNetworkApi that fixes the patch query to "true" for the init,
 * approval and execute calls and builds an empty CoreInfoRequest for abandon, so callers pass only
 * the payment id and any body. Nothing here enforces an order between the calls; each is a
 * separate request that shares only the payment id.
 */
package com.branotec.bl.features.flows.transferOpenBanking.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.transferOpenBanking.CoreInfoRequest
import com.branotec.bl.model.request.transferOpenBanking.TransferOpenBankingBodyRequest
import com.branotec.bl.model.response.transferOpenBanking.InitTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.StatusDataResponse
import com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse.FinishNewTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.transferApproval.NewTransferApprovalResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object TransferOpenBankingNetworkManager : BaseNetworkManager<TransferOpenBankingNetworkApi>(TransferOpenBankingNetworkApi::class.java) {


    fun retrieveTransferAccount(paymentid: String): Single<StatusDataResponse> {
        return api.retrieveTransferAccount(paymentid)
    }

    fun initTransfer(paymentid: String): Single<InitTransferResponse> =
        api.initTransfer(paymentid, "true")

    /**
     * The parameter named partyComment is the whole request body, forwarded unchanged.
     */
    fun checkTransferDetails(paymentid: String,partyComment: TransferOpenBankingBodyRequest): Single<NewTransferApprovalResponse> {
        return api.checkTransferDetails(paymentid, "true", partyComment)
    }

    fun executeTransfer( paymentid: String, partyComment: TransferOpenBankingBodyRequest): Single<FinishNewTransferResponse> {
        return api.executeTransfer(paymentid, "true", partyComment)
    }

    fun abandonOpenBanking(paymentid: String): Single<Any> {
        return api.abandonOpenBanking(paymentid, CoreInfoRequest())
    }

    /**
     * Unlike SplashMoveToAppNetworkManager, the option is passed as the literal 3 rather than a
     * named constant.
     */
    override fun getServerConfig(): ServerConfig =
        ServerConfig.Builder(3, baseUrl, "1").build()
}
