/*
 * Declares the Retrofit endpoints for the new-deposit flow, each returning an RxJava Single. The
 * calls fetch the product list, create a deposit from a chosen product, and then patch that
 * deposit at step 2 and step 3. Both PUT calls carry the add_integrity_header header and return
 * the same interest response type.
 */
package com.branotec.bl.features.flows.newDeposit.network

import com.branotec.bl.model.request.NewDeposit.NewDepositFinalStepBody
import com.branotec.bl.model.request.NewDeposit.NewDepositStep2Body
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.bl.model.response.newDeposit.DepositStep1Response
import com.branotec.bl.model.response.newDeposit.DepositsListResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface NewDepositApi {
    @GET("deposits-and-savings/products")
    fun getDeposits(): Single<DepositsListResponse>

    /**
     * The product number is sent as a query parameter, added to the view query already fixed in
     * the path.
     */
    @POST("deposits-and-savings/deposits?view=deposit")
    fun setDepositForInfo(
        @Query("productNumber") productNumber: String
    ): Single<DepositStep1Response>

    @Headers("add_integrity_header:true")
    @PUT("deposits-and-savings/deposits?view=deposit&patch=true&step=2")
    fun updateStep2(
        @Body body: NewDepositStep2Body
    ): Single<DepositInterestResponse>

    @Headers("add_integrity_header:true")
    @PUT("deposits-and-savings/deposits?view=deposit&patch=true&step=3")
    fun updateFinalStep(
        @Body body: NewDepositFinalStepBody
    ): Single<DepositInterestResponse>
}
