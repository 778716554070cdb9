/*
 * Declares the Retrofit endpoints for the login handshake. Each one returns an RxJava Single that
 * emits one parsed response or an error. The form-encoded calls send a "mobile" header, and the
 * form fields are named by the @Field keys, not by the Kotlin parameter names.
 */
package com.branotec.bl.features.auth.login.api

import com.branotec.bl.model.response.identityUnifying.IdentityUnifying
import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CaLoginApi {

    @POST("authenticate/init")
    @FormUrlEncoded
    fun init(
        @Header("mobile") mobile: String,
        @Field("organization") organization: String,
        @Field("identifier") identifier: String,
        @Field("mfp") mfp: String
    ): Single<CaResponse>

    /**
     * Callers pass eleven positional values, so an argument in the wrong slot still compiles and
     * is sent under the wrong field.
     */
    @FormUrlEncoded
    @POST("authenticate/verify")
    fun verify(
        @Header("mobile") mobile: String,
        @Field("organization") organization: String,
        @Field("identifier") identifier: String,
        @Field("credentials") credentials: String,
        @Field("authType") authType: String,
        @Field("flow") flow: String,
        @Field("state") state: String,
        @Field("mfp") mfp: String,
        @Field("generatedDeviceID") generatedDeviceID: String,
        @Field("openBanking") openBanking: Boolean,
        @Field("logintype") logintype: String
    ): Single<CaResponse>


    /**
     * This call is not form-encoded. The Retrofit instance's converter turns the IdentityUnifying
     * object into the request body, and the reply is left untyped as Any.
     */
    @POST("ServerServices/party/customers/identity/cloud-establish-identity")
    fun syncIdentityUnifying(@Body uid: IdentityUnifying): Single<Any>

    /**
     * The query keys, not the Kotlin names, decide where each value goes. The second argument is
     * sent as OSVersion and the third as OSType, so callers must pass them in that order.
     */
    @GET("ServerServices/step1-mobile")
    fun syncWithRest(
        @Query("deviceType") appIdentifier: String,
        @Query("OSVersion") osType: String,
        @Query("OSType") osVersion: String,
        @Query("versionNumber") versionNumber: String,
        @Query("deviceTypeCode") generationNumber: String,
        @Query("isRootedDevice") isRootedDevice: String
    ): Single<Any>

    @POST("authorize/account/roles")
    @FormUrlEncoded
    fun updateRoles(
        @Header("mobile") mobile: String,
        @Field("mfp") mfp: String,
        @Field("accounts") accounts: String,
        @Field("refresh") refresh: String
    ): Single<CaResponse>
}
