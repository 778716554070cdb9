/*
 * Declares the Retrofit endpoints of the foreign-currency transfer flow, each returning an RxJava
 * Single that emits one parsed response or an error. Every call targets the same
 * "foreign-currency/transfer" path and is told apart only by HTTP method and the view, step and
 * patch query parameters.
 */
package com.branotec.bl.features.flows.foreignTransfer.network

import com.branotec.bl.model.request.transfers.ForeignTransfersRequestBody1
import com.branotec.bl.model.request.transfers.ForeignTransfersRequestBody5
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferApproveResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferBackResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferConfirmResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransfersTo1rdResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ForeignTransferApi {

  /**
   * Sends the view name as the view query parameter, with no body.
   */
  @GET("foreign-currency/transfer")
  fun getAccounts(@Query("view") view: String): Single<ForeignTransferWrapperDataList>

  /**
   * Sends the first request body as JSON, with the step number in the query.
   */
  @POST("foreign-currency/transfer")
  fun initForeignTransfer(@Body body: ForeignTransfersRequestBody1, @Query("step") step: Int): Single<ForeignTransfersTo1rdResponse>

  /**
   * Unlike the first POST, this PUT and the two calls below carry the add_integrity_header header
   * with value true.
   */
  @Headers("add_integrity_header:true")
  @PUT("foreign-currency/transfer")
  fun foreignTransferSummary(@Body body: ForeignTransfersRequestBody5, @Query("patch") patch: Boolean, @Query("step") step: Int): Single<ForeignTransferConfirmResponse>

  /**
   * Sends no body, so the step and patch parameters alone tell the server what to do.
   */
  @Headers("add_integrity_header:true")
  @PUT("foreign-currency/transfer")
  fun foreignTransferApprove(@Query("patch") patch: Boolean, @Query("step") step: Int): Single<ForeignTransferApproveResponse>

  /**
   * A GET that still carries the integrity header, unlike getAccounts.
   */
  @GET("foreign-currency/transfer")
  @Headers("add_integrity_header:true")
  fun confirmGoBack(@Query("step") step: Int): Single<ForeignTransferBackResponse>

}
