/*
 * Declares the Retrofit endpoints for deposit and savings data, each returning an RxJava Single
 * that emits one parsed response or an error. Query parameters are fixed in each annotation path,
 * and only the first cancel step adds one from its argument.
 */
package com.branotec.bl.features.worlds.depositsWorld.network

import com.branotec.bl.model.response.depositsWorld.DepositsChancelStatusRespone
import com.branotec.bl.model.response.depositsWorld.DepositsWorldGeneralResponse
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsCompositeTotal
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface DepositsWorldApi {

    /**
     * getPeriDeposits and getSavingDeposits both parse into DepositsWorldGeneralResponse and
     * differ only in their path.
     */
    @GET("deposits-and-savings/deposits?view=details&lang=he")
    fun getPeriDeposits(): Single<DepositsWorldGeneralResponse>


    @GET("deposits-and-savings/composite?view=totals&lang=he")
    fun getTotalComposite(): Single<DepositsWorldsCompositeTotal>

    @GET("deposits-and-savings/savingsDeposits?view=details&lang=he")
    fun getSavingDeposits(): Single<DepositsWorldGeneralResponse>

    @GET("deposits-and-savings/deposits/orders?view=status&lang=he")
    fun getDepositsStatus(): Single<DepositsWorldsStatus>

    /**
     * Retrofit appends referenceNumber to the fixed action=delete query, giving a path like
     * orders?action=delete&referenceNumber=123.
     */
    @POST("deposits-and-savings/deposits/orders?action=delete")
    fun chancelDepositsStep1(@Query("referenceNumber") referenceNumber: String): Single<DepositsChancelStatusRespone>


    /**
     * This call sends no arguments; its only extra input is the static add_integrity_header:true
     * header.
     */
    @Headers("add_integrity_header:true")
    @PUT("deposits-and-savings/deposits/orders?action=delete&step=2")
    fun chancelDepositsStep2(): Single<DepositsChancelStatusRespone>

}
