/*
 * Declares the Retrofit endpoints for the cancel-checks flow: one call lists cancelled cheques for
 * a date range, several calls walk the delete action on the same checks resource through numbered
 * steps, and one fetches a PDF stream. Each method returns an RxJava Single, so no request is sent
 * until something subscribes. The three step calls that use PATCH-style query parameters also
 * carry the add_integrity_header header.
 */
package com.branotec.bl.features.flows.cancelChecks.network

import com.branotec.bl.features.flows.cancelChecks.viewModel.EmptyBody
import com.branotec.bl.model.pullpullatur.Step2Data
import com.branotec.bl.model.request.cancelCheck.BodyStep5
import com.branotec.bl.model.response.cancelChecks.CancelChecksBackToStep2Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksInit
import com.branotec.bl.model.response.cancelChecks.CancelChecksInitStep1Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep3Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep5Response
import com.branotec.bl.model.response.general.GeneralPdfResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface CancelChecksApi {

    /**
     * The type filter is fixed in the path, and Retrofit appends startDate and endDate as extra
     * query parameters.
     */
    @GET("current-account/cheques?type=cancelled")
    fun getCancelChecks(
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Single<CancelChecksInit>


    @POST("current-account/checks?action=delete")
    fun cancelChecksStep1(
        @Body body: EmptyBody
    ): Single<CancelChecksInitStep1Response>

    /**
     * This is a GET with step=1 and the language fixed in the path, so it sends no body.
     */
    @GET("current-account/checks?action=delete&lang=he&patch=true&step=1")
    @Headers("add_integrity_header:true")
    fun cancelChecksBackToStep2(): Single<CancelChecksBackToStep2Response>

    /**
     * Although the method is named Step3, it sends step=2 to the server.
     */
    @PUT("current-account/checks?action=delete&patch=true&step=2")
    @Headers("add_integrity_header:true")
    fun cancelChecksStep3(@Body body: Step2Data): Single<CancelChecksStep3Response>

    @GET("general/pdf/stream")
    fun getPdf(
        @Query("cid") cid: String,
        @Query("data") data: String
    ): Single<GeneralPdfResponse>

    /**
     * Although the method is named Step5, it sends step=3 to the server.
     */
    @PUT("current-account/checks?action=delete&patch=true&step=3")
    @Headers("add_integrity_header:true")
    fun cancelChecksStep5(@Body body: BodyStep5): Single<CancelChecksStep5Response>
}
