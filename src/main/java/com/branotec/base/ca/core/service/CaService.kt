/*
 * Declares the suspend Retrofit calls for credential verification and OTP step-up. Three of them
 * post form-encoded fields and parse the reply into CaObject. otpMagic instead returns the raw
 * body. The shared flow and state fields are passed from call to call by the caller.
 */
package com.branotec.base.ca.core.service

import com.branotec.base.ca.core.model.CaObject
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

internal interface CaService {

    @FormUrlEncoded
    @POST("authenticate/verify")
    suspend fun authenticateVerify(
        @Field("identifier") identifier: String,
        @Field("credentials") credentials: String,
        @Field("authType") authType: String,
        @Field("generatedDeviceID") generatedDeviceID: String,
        @Field("organization") organization: String,
        @Field("flow") flow: String,
        @Field("state") state: String,
        @Field("openBanking") openBanking: String? = null,
        @Field("mfp") mfp: String? = null,
    ): CaObject

    @FormUrlEncoded
    @POST("stepup/otp/init")
    suspend fun otpInit(
        @Field("otpchannel") otpchannel: String,
        @Field("organization") organization: String,
        @Field("target") target: String,
        @Field("flow") flow: String,
        @Field("state") state: String,
        @Field("mfp") mfp: String? = null,
    ): CaObject

    /**
     * This call is not form-encoded. The guid goes in the query string, and the body is returned
     * unparsed, so the caller has to read and close it.
     */
    @POST("otpMagic.php")
    suspend fun otpMagic(
        @Query("guid") guid: String,
    ): ResponseBody

    @FormUrlEncoded
    @POST("stepup/otp/verify")
    suspend fun otpVerify(
        @Field("otp") otp: String,
        @Field("target") target: String,
        @Field("flow") flow: String,
        @Field("state") state: String,
        @Field("mfp") mfp: String? = null,
    ): CaObject

}
