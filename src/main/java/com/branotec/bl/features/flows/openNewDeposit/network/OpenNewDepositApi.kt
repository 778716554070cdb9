/*
 * Declares the Retrofit endpoints of the new-deposit flow. Each one returns an RxJava Single that
 * emits one parsed response or an error. The step-2 and finish calls share one PUT path and differ
 * only in their query values and body type, which the caller supplies.
 */
package com.branotec.bl.features.flows.openNewDeposit.network

import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositFinishRequest
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositFinishResponse
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositStep2Body
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositInterestInfoResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositLobbyResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep1Response
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep2Response
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface OpenNewDepositApi {

    @GET("deposits-and-savings/deposit-full-list")
    fun getDeposits(): Single<NewDepositLobbyResponse>

    /**
     * This POST carries its inputs only as query parameters and sends no body.
     */
    @POST("deposits-and-savings/deposits")
    fun initNewDepositStep(
        @Query("view") view: String,
        @Query("productNumber") productNumber: String,
    ): Single<NewDepositStep1Response>

    @GET("deposits-and-savings/interest-info")
    fun getInterestInfo(@Query("productNumber") productNumber: String): Single<NewDepositInterestInfoResponse>

    /**
     * Adds the literal header add_integrity_header: true to this request.
     */
    @Headers("add_integrity_header:true")
    @PUT("deposits-and-savings/deposits")
    fun sendNewDepositStep2(
        @Query("view") view: String,
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Body step2Body: OpenNewDepositStep2Body
    ): Single<NewDepositStep2Response>

    /**
     * It uses the same path and method as sendNewDepositStep2, and only the step query value and
     * the body type tell the two calls apart.
     */
    @Headers("add_integrity_header:true")
    @PUT("deposits-and-savings/deposits")
    fun finishNewDepositStep7(
        @Query("view") view: String,
        @Query("patch") patch: String,
        @Query("step") step: String,
        @Body request: OpenNewDepositFinishRequest
    ): Single<OpenNewDepositFinishResponse>
}
