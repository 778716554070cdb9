/*
 * Declares the Retrofit endpoints for listing transfers, reading beneficiary history, running a
 * stepped transfer flow (init, confirm, go back, approve) and a two-step cancel, each returning an
 * RxJava Single that emits one response or an error. Each flow step exists in two forms: one on
 * "current-account/transfers" and one on the "onClick/new" paths that also carry a generate3 query
 * value. The step query value orders the flow, and TransfersTo3rdNetworkManager sends "1" for
 * init, "2" for confirm and "3" for approve.
 */
package com.branotec.bl.features.flows.transfers.network

import com.branotec.bl.model.request.transfers.TransfersBodyStep3
import com.branotec.bl.model.request.transfers.TransfersBodyStep3BetweenAccounts
import com.branotec.bl.model.response.transfers.TransferConfirmResponse
import com.branotec.bl.model.response.transfers.TransfersInitFlowResponse
import com.branotec.bl.model.response.transfers.TransfersTo3rdBeneficiaryHistoryResponse
import com.branotec.bl.model.response.transfers.TransfersTo3rdResponse
import com.branotec.networkmanager.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface TransfersTo3rdNetworkApi {

    /**
     * Both paging values go out as strings; the manager turns its Int offset into text and always
     * asks for a limit of "50".
     */
    @GET("current-account/transfers/v2")
    fun getTransfersList(
        @Query("offset") offset: String,
        @Query("limit") limit: String
    ): Single<TransfersTo3rdResponse>


    /**
     * The view value is written into the path string, so it is sent on every call with no
     * parameter for the caller to change.
     */
    @GET("current-account/transfers/beneficiaries?view=oneClick")
    fun getTransferdBeneficiaryHistory(): Single<TransfersTo3rdBeneficiaryHistoryResponse>

    @POST("current-account/transfers")
    fun initTransfersFlow(@Query("step") step: String): Single<TransfersInitFlowResponse>

    /**
     * First cancel step: action=delete is fixed in the path and eventNumber is appended as a query
     * value.
     */
    @POST("current-account/cancelTransfers?action=delete")
    fun setTransferToCancel1(@Query("eventNumber") eventNumber: String): Single<BaseResponse>

    /**
     * Second cancel step for the same eventNumber: sent as PUT with step=2, patch=true and lang=he
     * fixed in the path, plus the add_integrity_header header set to true.
     */
    @Headers("add_integrity_header:true")
    @PUT("current-account/cancelTransfers?action=delete&step=2&patch=true&lang=he")
    fun setTransferToCancel2(@Query("eventNumber") eventNumber: String): Single<BaseResponse>


    /**
     * Same path, method and query values as confirmTransfer; only the body type,
     * TransfersBodyStep3BetweenAccounts, differs.
     */
    @PUT("current-account/transfers")
    @Headers("add_integrity_header:true")

    fun confirmTransferBewtweenAccounts(
        @Query("patch") patch: Boolean,
        @Query("step") step: String,
        @Query("view") view: String,
        @Body body: TransfersBodyStep3BetweenAccounts
    ): Single<TransferConfirmResponse>

    @PUT("current-account/transfers")
    @Headers("add_integrity_header:true")
    fun confirmTransfer(
        @Query("patch") patch: Boolean,
        @Query("step") step: String,
        @Query("view") view: String,
        @Body body: TransfersBodyStep3
    ): Single<TransferConfirmResponse>

    /**
     * Typed as Single<Any>, so callers get no model class back and can only react to success or
     * error.
     */
    @GET("current-account/transfers")
    @Headers("add_integrity_header:true")
    fun confirmGoBack(
        @Query("patch") patch: Boolean,
        @Query("step") step: String,
        @Query("view") view: String,
        @Query("realInitiatorCode") realInitiatorCode: String
    ): Single<Any>


    /**
     * Sends no body, only patch, step and view as query values.
     */
    @PUT("current-account/transfers")
    @Headers("add_integrity_header:true")
    fun approveTransfer(
        @Query("patch") patch: Boolean,
        @Query("step") step: String,
        @Query("view") view: String
    ): Single<TransferConfirmResponse>

    /**
     * The Old methods mirror the ones above on "onClick/new" paths and add a generate3 query
     * value: confirm goes to ".../approval" and approve to ".../execute".
     */
    @PUT("current-account/transfers/onClick/new/approval")
    @Headers("add_integrity_header:true")
    fun confirmTransferOld(
        @Query("patch") patch: Boolean,
        @Query("step") step: String,
        @Query("view") view: String,
        @Query("generate3") generate3: String,
        @Body body: TransfersBodyStep3
    ): Single<TransferConfirmResponse>

    @PUT("current-account/transfers")
    @Headers("add_integrity_header:true")
    fun confirmTransferBewtweenAccountsOld(
        @Query("patch") patch: Boolean,
        @Query("step") step: String,
        @Query("view") view: String,
        @Query("generate3") generate3: String,
        @Body body: TransfersBodyStep3BetweenAccounts
    ): Single<TransferConfirmResponse>

    @GET("current-account/transfers/onClick/new")
    @Headers("add_integrity_header:true")
    fun confirmGoBackOld(
        @Query("patch") patch: Boolean,
        @Query("step") step: String,
        @Query("view") view: String,
        @Query("realInitiatorCode") realInitiatorCode: String,
        @Query("generate3") generate3: String
    ): Single<Any>

    @PUT("current-account/transfers/onClick/new/execute")
    @Headers("add_integrity_header:true")
    fun approveTransferOld(
        @Query("patch") patch: Boolean,
        @Query("step") step: String,
        @Query("view") view: String,
        @Query("generate3") generate3: String
    ): Single<TransferConfirmResponse>

    /**
     * Sent as POST without the integrity header, like initTransfersFlow, but to the ".../init"
     * path.
     */
    @POST("current-account/transfers/onClick/new/init")
    fun initTransfersFlowOld(
        @Query("step") step: String,
        @Query("generate3") generate3: String
    ): Single<TransfersInitFlowResponse>

    }
