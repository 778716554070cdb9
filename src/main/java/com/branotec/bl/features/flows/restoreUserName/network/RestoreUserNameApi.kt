/*
 * Retrofit interface for the restore-user-name server calls: a form-encoded POST that verifies the
 * user's details, and a GET that returns the step-2 result. Both return RxJava Singles, so a
 * request is only sent on subscribe.
 */
package com.branotec.bl.features.flows.restoreUserName.network

import com.branotec.bl.model.response.restoreUserName.RestoreUserNameStep2Response
import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface RestoreUserNameApi {


    @FormUrlEncoded
    @POST("fma/start/verify")
    fun fmaVerify(@Field("CN") cn: String?, @Field("bankBranchnumber") bankBranchNumber: String?,
                  @Field("bankaccountnumber") bankAccountNumber: String?, @Field("password") password: String?,
                  @Field("documentType") documentType: String?,
                  @Field("organization") organization: String?,
                  @Field("mfp") mfp: String?): Single<CaResponse?>

    @GET("fma/finish")
    fun fmaFinish(): Single<RestoreUserNameStep2Response?>

}
