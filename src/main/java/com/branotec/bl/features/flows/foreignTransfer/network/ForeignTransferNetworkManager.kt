/*
 * Implements a singleton gateway to ForeignTransferApi that hides the query parameters. Each
 * method fixes the step and patch values, so callers pass only the request body. The steps run in
 * order: init sends 1, summary 2 and approve 3, and stepBack asks for step 1 again.
 */
package com.branotec.bl.features.flows.foreignTransfer.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.transfers.ForeignTransfersRequestBody1
import com.branotec.bl.model.request.transfers.ForeignTransfersRequestBody5
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferApproveResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferBackResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferConfirmResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransfersTo1rdResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ForeignTransferNetworkManager : BaseNetworkManager<ForeignTransferApi>(ForeignTransferApi::class.java) {
  /**
   * The service address is the value from getBaseUrl followed by "ServerServices/".
   */
  override fun getServerConfig(): ServerConfig = ServerConfig.Builder(3, "${getBaseUrl()}ServerServices/", "1").build()

  fun getAccounts(): Single<ForeignTransferWrapperDataList> = api.getAccounts("accountTypes")

  fun initForeignTransfer(data: ForeignTransfersRequestBody1): Single<ForeignTransfersTo1rdResponse> = api.initForeignTransfer(data, 1)

  fun foreignTransferSummary(data: ForeignTransfersRequestBody5): Single<ForeignTransferConfirmResponse> = api.foreignTransferSummary(data, true, 2)

  fun foreignTransferApprove(): Single<ForeignTransferApproveResponse> = api.foreignTransferApprove(true, 3)

  /**
   * Asks for step 1, the step that init uses.
   */
  fun stepBack(): Single<ForeignTransferBackResponse> = api.confirmGoBack(1)

}
