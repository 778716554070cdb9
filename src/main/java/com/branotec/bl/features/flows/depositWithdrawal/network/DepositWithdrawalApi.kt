/*
 * Declares the Retrofit endpoints for listing deposits and for two multi-step flows on the same
 * deposits resource: withdrawing from a deposit and adding to an existing one. Each flow starts
 * with a POST keyed by the deposit serial id, moves on with PUT steps 2 and 3 that send a request
 * body, and can return to step 1 with a GET. Only the fixed query string in each path tells the
 * flows apart (view=withdrawal versus type=existing). Every call returns an RxJava Single, so no
 * request is sent until the caller subscribes.
 */
package com.branotec.bl.features.flows.depositWithdrawal.network

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.depositWithdrawal.DepositAdditionBody
import com.branotec.bl.model.request.depositWithdrawal.DepositAdditionEndBody
import com.branotec.bl.model.request.depositWithdrawal.DepositWithdrawalBodyStep2
import com.branotec.bl.model.response.depositWithdrawal.DepositAdditionStep1Response
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep1Response
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep2Response
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep3Response
import com.branotec.bl.model.response.depositWithdrawal.DepositsWithdrawalWrapperDataList
import com.branotec.bl.model.response.peri.DepositAdditionStep2Response
import com.branotec.bl.model.response.peri.DepositAdditionStep3Response
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface DepositWithdrawalApi {

    /**
     * All query parameters are fixed in the path, so this call takes no arguments.
     */
    @GET("deposits-and-savings/deposits?type=deposit&view=details")
    fun getDeposits(): Single<DepositsWithdrawalWrapperDataList>

    /**
     * Unlike the addition step-back below, this GET sends no depositSerialId.
     */
    @GET("deposits-and-savings/deposits?view=withdrawal&step=1")
    @Headers("add_integrity_header:true")
    fun depositWithdrawalBackToStep1() : Single<BaseFlowResponse>

    @POST("deposits-and-savings/deposits?view=withdrawal")
    fun depositWithdrawalStep1Initial(@Query("depositSerialId") depositSerialId: String): Single<DepositWithdrawalStep1Response>

    /**
     * Steps 2 and 3 take the same body type, so only the step value in the path decides which step
     * the server runs.
     */
    @PUT("deposits-and-savings/deposits?step=2&view=withdrawal&patch=true")
    @Headers("add_integrity_header:true")
    fun depositWithdrawalStep2Verify(@Body body: DepositWithdrawalBodyStep2): Single<DepositWithdrawalStep2Response>

    @PUT("deposits-and-savings/deposits?step=3&view=withdrawal&patch=true")
    @Headers("add_integrity_header:true")
    fun depositWithdrawalStep3Summary(@Body body: DepositWithdrawalBodyStep2): Single<DepositWithdrawalStep3Response>

    /**
     * ADDITION
     */
    @POST("deposits-and-savings/deposits?type=existing")
    fun depositAdditionStep1Initial(@Query("depositSerialId") depositSerialId: String): Single<DepositAdditionStep1Response>

    /**
     * Same path as the addition start except for step=1 and the GET method, and it returns the
     * same step-1 response type.
     */
    @GET("deposits-and-savings/deposits?type=existing&step=1")
    @Headers("add_integrity_header:true")
    fun depositAdditionStepBack(@Query("depositSerialId") depositSerialId: String): Single<DepositAdditionStep1Response>

    @PUT("deposits-and-savings/deposits?type=existing&step=2&patch=true")
    @Headers("add_integrity_header:true")
    fun depositAdditionStep2(@Body body: DepositAdditionBody): Single<DepositAdditionStep2Response>

    /**
     * Step 3 takes its own body type, DepositAdditionEndBody, while step 2 takes
     * DepositAdditionBody.
     */
    @PUT("deposits-and-savings/deposits?type=existing&step=3&patch=true")
    @Headers("add_integrity_header:true")
    fun depositAdditionStep3(@Body body: DepositAdditionEndBody): Single<DepositAdditionStep3Response>

}
