/*
 * Declares a Retrofit GET endpoint on party-profile that fetches the user identifier as a single
 * RxJava emission.
 */
package com.branotec.bl.features.restoreUserNameAfterLogin.network

import com.branotec.bl.model.response.restoreUserNameAfterLogin.RestoreUserNameAfterLoginResponse

import io.reactivex.Single

import retrofit2.http.GET

interface RestoreUserNameAfterLoginApi {

    @GET("party-profile/getUserId")
    fun getUserName(): Single<RestoreUserNameAfterLoginResponse>
}
