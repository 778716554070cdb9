/*
 * Retrofit description of the cardless cash withdrawal endpoints, each returning an RxJava Single.
 * A flow runs lobby list, then init-data, confirm and finish against the requests resource with a
 * step query; cancellation is a POST followed by a body-less PATCH, and the verification password
 * and info calls stand apart. All calls are made through WithdrawMoneyNoCardManager, which fixes
 * the step values.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.network

import android.util.ArrayMap

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.windrawMoneyNoCard.CancelRequest
import com.branotec.bl.model.request.windrawMoneyNoCard.ConfirmRequest
import com.branotec.bl.model.response.withdrawMoneyNoCard.ConfirmWithdrawResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.FinishWithdrawResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.VerificationPasswordResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawStep2Response
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WithdrawMoneyNoCardApi {

    /**
     * Parameters are ordered endDate, then startDate; the manager passes its own startDate/endDate
     * positionally, so its first argument fills endDate here. filterTypeCode defaults to "all" and
     * is never overridden by the manager.
     */
    @GET("payments/transfers/cardless-cash-withdrawal")
    fun initLobby(
        @Query("endDate") endDate: String,
        @Query("startDate") startDate: String,
        @Query("filterTypeCode") filter: String = "all"
    ): Single<WithdrawalResponse>

    @GET("payments/transfers/cardless-cash-withdrawal/requests/init-data")
    fun initFlows(
        @Query("activityTypeCode") activityTypeCode: Int,
        @Query("step") step: String
    ): Single<WithdrawStep2Response>

    /**
     * The step query is declared after the body, so positional callers must pass it last.
     */
    @POST("payments/transfers/cardless-cash-withdrawal/requests")
    fun confirmWithdraw(
        @Query("activityTypeCode") activityTypeCode: Int,
        @Body confirmRequest: ConfirmRequest,
        @Query("step") step: String
    ): Single<ConfirmWithdrawResponse>

    /**
     * processId fills the path segment; the string map body is serialized by the configured
     * converter.
     */
    @PATCH("payments/transfers/cardless-cash-withdrawal/requests/{processId}")
    fun finishWithdraw(
        @Path("processId") processId: String,
        @Query("activityTypeCode") activityTypeCode: Int,
        @Body eventType: ArrayMap<String, String>,
        @Query("step") step: String
    ): Single<FinishWithdrawResponse>

    @POST("payments/transfers/cardless-cash-withdrawal/cancellation")
    fun cancelWithdraw(@Body cancelRequest: CancelRequest): Single<BaseFlowResponse>

    /**
     * Sends header add_integrity_header with value true and no body or parameters; the lobby VM
     * runs it only after the cancellation POST succeeds.
     */
    @Headers("add_integrity_header:true")
    @PATCH("payments/transfers/cardless-cash-withdrawal/cancellation")
    fun cancelWithdrawSecondCall(): Single<BaseFlowResponse>

    /**
     * The relative URL already carries view and step=2, and Retrofit appends expends as one more
     * query parameter.
     */
    @GET("payments/transfers/cardless-cash-withdrawal/requests/{processId}?view=withdrawl&step=2")
    fun backFromConfirm(
        @Path("processId") processId: String,
        @Query("expends") expends: String
    ): Single<BaseFlowResponse>

    @PATCH("payments/transfers/cardless-cash-withdrawal/verification-password")
    fun refreshPassword(@Body body: ArrayMap<String, String>): Single<VerificationPasswordResponse>

    @GET("payments/transfers/cardless-cash-withdrawal/info")
    fun initQuestionsAnswer() : Single<WithdrawStep2Response>
}
