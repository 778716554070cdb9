/*
 * Declares Retrofit endpoints that post a password change as six form fields and emit one
 * CaResponse through an RxJava Single. Both methods send the same fields and differ only in path.
 */
package com.branotec.bl.features.settings.changePassword.network

import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CaChangePasswordApi {
    /**
     * The relative path resolves against the base URL of the Retrofit instance that builds this
     * interface.
     */
    @POST("changepassword")
    @FormUrlEncoded
    fun setNewPassword(
        @Field("flow") flow: String,
        @Field("identifier") identifier: String,
        @Field("newpassword") newPassword: String,
        @Field("oldpassword") oldPassword: String,
        @Field("organization") organization: String,
        @Field("state") state: String
    ): Single<CaResponse>

    /**
     * Same fields and order as setNewPassword; only the path differs.
     */
    @POST("mcp/changepassword")
    @FormUrlEncoded
    fun setNewPasswordMcp(
        @Field("flow") flow: String,
        @Field("identifier") identifier: String,
        @Field("newpassword") newPassword: String,
        @Field("oldpassword") oldPassword: String,
        @Field("organization") organization: String,
        @Field("state") state: String
    ): Single<CaResponse>

}
