/*
 * Declares the Retrofit endpoint that posts a form-encoded password change to fmp/changepassword
 * and emits the server's CaResponse once as an RxJava Single.
 */
package com.branotec.bl.features.flows.forgotMyPassword.network

import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ForgotMyPasswordApi {
    @FormUrlEncoded
    @POST("fmp/changepassword")
    fun setNewPasswordFmp(
        @Field("identifier") identifier: String,
        @Field("oldpassword") oldPassword: String,
        @Field("organization") organization: String,
        @Field("state") state: String,
        @Field("newpassword") newPassword: String,
        @Field("flow") flow: String
    ): Single<CaResponse>
}
