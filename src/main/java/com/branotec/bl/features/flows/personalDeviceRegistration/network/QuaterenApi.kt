/*
 * Declares two Retrofit form-encoded POST calls that send the flow, state and mfp fields with a
 * fixed mobile header and return one CaResponse.
 */
package com.branotec.bl.features.flows.personalDeviceRegistration.network

import com.branotec.networkmanager.model.CaResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface QuaterenApi {

    @FormUrlEncoded
    @POST("arcotid/download")
    @Headers("mobile: ca")
    fun getQuaterenId(
        @Field("flow") flow: String,
        @Field("state") state: String,
        @Field("mfp") mfp: String
    ): Single<CaResponse>

    /**
     * Takes the same fields as getQuaterenId and differs only by its fmp path prefix.
     */
    @FormUrlEncoded
    @POST("fmp/arcotid/download")
    @Headers("mobile: ca")
    fun getFmpQuaterenId(
        @Field("flow") flow: String,
        @Field("state") state: String,
        @Field("mfp") mfp: String
    ): Single<CaResponse>
}
