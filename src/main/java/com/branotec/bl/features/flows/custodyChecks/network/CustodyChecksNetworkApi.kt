/*
 * Declares the Retrofit endpoints for cheques held in custody. Two GET calls read totals or
 * details for a date range, and two PUT calls write a comment on one cheque or on a group of
 * cheques. Each call returns an RxJava Single that emits one result or an error.
 */
package com.branotec.bl.features.flows.custodyChecks.network

import com.branotec.bl.model.request.custodyChecks.WriteCommentForSingleCheckRequest
import com.branotec.bl.model.request.custodyChecks.WriteCommentToGroupOfChecksRequest
import com.branotec.bl.model.response.custodyChecks.CustodyChecksRespond

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface CustodyChecksNetworkApi {

    /**
     * startDate and endDate are added after the fixed view and type query; Retrofit leaves out a
     * query parameter whose value is null.
     */
    @GET("current-account/cheques?view=custody&type=totals")
    fun getCustodyChecksInfoTotals(@Query("startDate") fromDate: String?, @Query("endDate") toDate: String?): Single<CustodyChecksRespond>

    @GET("current-account/cheques?view=custody&type=details")
    fun getCustodyChecksDetails(@Query("startDate") fromDate: String?, @Query("endDate") toDate: String?): Single<CustodyChecksRespond>

    /**
     * The response is typed Any, so the caller gets only success or failure and no usable body.
     */
    @PUT("current-account/cheques?view=details")
    fun writeCommentForSingleCheck(@Body writeCommentForSingleCheckRequest: WriteCommentForSingleCheckRequest): Single<Any>

    @PUT("current-account/cheques?view=totals")
    fun writeCommentToGroupOfChecks(@Body writeCommentToGroupOfChecksRequest: WriteCommentToGroupOfChecksRequest): Single<Any>

}
