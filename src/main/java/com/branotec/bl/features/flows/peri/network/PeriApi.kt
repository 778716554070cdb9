/*
 * Retrofit interface for the daily deposit flows: the intro list, opening a new deposit, adding to
 * an existing deposit, withdrawing, and saving a deposit nickname. Each method returns an RxJava
 * Single, which emits one parsed response or an error when subscribed. The new-deposit,
 * existing-deposit and withdrawal flows each have a POST init, a GET that re-fetches step 1 when
 * the user goes back, a PUT approval for step 2, and a PUT execute for step 3. Methods annotated
 * with @Headers send the static header add_integrity_header with the value true.
 */
package com.branotec.bl.features.flows.peri.network

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.peri.DepositSaveNickname
import com.branotec.bl.model.request.peri.PeriDepositBody
import com.branotec.bl.model.request.peri.PeriWithdrawalBodyStep2
import com.branotec.bl.model.response.peri.PeriDepositStep1Response
import com.branotec.bl.model.response.peri.PeriDepositStep2Response
import com.branotec.bl.model.response.peri.PeriDepositStep3Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep1Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep2Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep3Response
import com.branotec.bl.model.response.peri.PeriWrapperDataList

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PeriApi {

    /**
     * Paths are relative, so Retrofit resolves them against the base URL that PeriNetworkManager
     * configures.
     */
    @GET("deposits-and-savings/deposits/dailyDeposit")
    fun initPeri(): Single<PeriWrapperDataList>

    //STEP 1 BACK
    @Headers(
        "add_integrity_header:true"
    )
    /**
     * Returns the same response type as the step 1 init, so a back navigation can rebuild the step
     * 1 screen from either call.
     */
    @GET("deposits-and-savings/deposits/daily/new")
    fun periNewDepositStep1StepBack(): Single<PeriDepositStep1Response>

    //STEP 1 INIT
    @POST("deposits-and-savings/deposits/daily/new/init")
    fun periNewDepositStep1(): Single<PeriDepositStep1Response>

    //STEP 2
    @Headers(
        "add_integrity_header:true"
    )
    /**
     * patch=true is fixed in the relative URL, so every call sends it along with the body.
     */
    @PUT("deposits-and-savings/deposits/daily/new/approval?&patch=true")
    fun periNewDepositStep2(@Body body: PeriDepositBody): Single<PeriDepositStep2Response>

    //STEP 3
    @Headers(
        "add_integrity_header:true"
    )
    @PUT("deposits-and-savings/deposits/daily/new/execute")
    fun periNewDepositStep3(@Body body: PeriDepositBody): Single<PeriDepositStep3Response>

    /**
     * Retrofit URL-encodes depositSerialId and appends it as a query parameter.
     */
    @POST("deposits-and-savings/deposits/daily/withdrawal/init")
    fun periWithdrawalStep1(@Query("depositSerialId")depositSerialId: String): Single<PeriWithdrawalStep1Response>

    @Headers(
        "add_integrity_header:true"
    )
    /**
     * The response is typed only as the generic BaseFlowResponse, unlike the deposit step-back
     * calls.
     */
    @GET("deposits-and-savings/deposits/daily/withdrawal")
    fun periWithdrawalBackToStep1(): Single<BaseFlowResponse>

    @Headers(
        "add_integrity_header:true"
    )
    /**
     * Retrofit appends depositSerialId after the fixed patch=true query, giving both parameters in
     * one URL.
     */
    @PUT("deposits-and-savings/deposits/daily/withdrawal/approval?patch=true")
    fun periWithdrawalStep2Approval(
        @Query("depositSerialId") depositSerialId: String,
        @Body body: PeriWithdrawalBodyStep2
    ): Single<PeriWithdrawalStep2Response>

    @Headers(
        "add_integrity_header:true"
    )
    /**
     * Sends no body and no deposit id, unlike the other approval and execute calls.
     */
    @PUT("deposits-and-savings/deposits/daily/withdrawal/execute")
    fun periWithdrawalStep3Execute(): Single<PeriWithdrawalStep3Response>

    @POST("deposits-and-savings/deposits/daily/existing/init")
    fun periExistDepositStep1Init(@Query("depositSerialId")depositSerialId: String): Single<PeriDepositStep1Response>

    @Headers(
        "add_integrity_header:true"
    )
    @GET("deposits-and-savings/deposits/daily/existing")
    fun periExistDepositStep1StepBack(@Query("depositSerialId")depositSerialId: String): Single<PeriDepositStep1Response>

    @Headers(
        "add_integrity_header:true"
    )
    /**
     * Sends the fixed queries type=existing and step=2 along with the depositSerialId passed in.
     */
    @PUT("deposits-and-savings/deposits/daily/existing/approval?&patch=true&type=existing&step=2")
    fun periExistDepositStep2(@Query("depositSerialId")depositSerialId: String, @Body body: PeriDepositBody): Single<PeriDepositStep2Response>

    @Headers(
        "add_integrity_header:true"
    )
    @PUT("deposits-and-savings/deposits/daily/existing/execute")
    fun periExistDepositStep3(@Query("depositSerialId")depositSerialId: String, @Body body: PeriDepositBody): Single<PeriDepositStep3Response>

    /**
     * partyTextId fills the path segment and is URL-encoded by Retrofit. The Any response type
     * means the body is not mapped to a specific model.
     */
    @PUT("deposits-and-savings/{partyTextId}?patch=true")
    fun saveNickname(
        @Path("partyTextId") partyTextId: String,
        @Body body: DepositSaveNickname
    ): Single<Any>

    /**
     * Same request as saveNickname but without the patch=true query; PeriNetworkManager picks it
     * when the id is "0".
     */
    @PUT("deposits-and-savings/{partyTextId}")
    fun saveNicknameWithZero(
        @Path("partyTextId") partyTextId: String,
        @Body body: DepositSaveNickname
    ): Single<Any>


}
