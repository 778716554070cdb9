/*
 * Describes the Retrofit endpoints of the up-control flow: starting it, stepping it with a
 * validation body, reading the primary phone number, and sending and verifying a one-time code.
 * Each call returns an RxJava Single, so it yields either one parsed response or an error.
 */
package com.branotec.bl.features.flows.upControl.network

import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.request.upControl.OtpVerifyInput
import com.branotec.bl.model.request.upControl.ValidateUpControl
import com.branotec.bl.model.response.upControl.UpControlIntroResponse
import com.branotec.bl.model.response.upControl.ValidateResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UpControlApi {
    @POST("up/upControl")
    fun initUpControl(): Single<UpControlIntroResponse>

    /**
     * The step number travels as a query parameter, while the same path serves every step. This is
     * the only call here that carries the add_integrity_header marker.
     */
    @Headers("add_integrity_header:true")
    @PUT("up/upControl")
    fun stepUpControl(
            @Query("step") step: String,
            @Body validate: ValidateUpControl
    ): Single<ValidateResponse>

    @GET("party/phones/primary-number")
    fun getPhoneNumber(
            @Query("detailsTypeCode") detailsTypeCode: Int,
            @Query("phoneType") phoneType: Int,
            @Query("variousAddressCode") variousAddressCode: Int
    ): Single<MobilePhone>

    @POST("general/refdata/otp/create")
    fun sendSmsOrVoice(
            @Query("type") type: String,
            @Query("serviceProductId") serviceProductId: String,
            @Body otp: OtpSendInput
    ): Single<BaseRestResponse>

    /**
     * The argument order here is the body first and then the product id, the reverse of
     * sendSmsOrVoice.
     */
    @PUT("general/refdata/otp/ca/verify")
    fun verify(
            @Body otp: OtpVerifyInput,
            @Query("serviceProductId") serviceProductId: String
    ): Single<BaseRestResponse>
}
