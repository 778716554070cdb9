/*
 * Declares the pre-login request for registered accounts: a GET to a relative path with guid and
 * deviceId as query parameters, emitting the parsed response once as a Single.
 */
package com.branotec.bl.features.auth.login.quickGlance.network

import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface QuickGlanceApi {

    @GET("party-profile/accounts/quick-look/data-before-login")
    fun getRegisteredAccounts(
        @Query("guid") guid: String,
        @Query("deviceId") deviceId: String
    ): Single<QuickGlanceStep1RegisteredAccountsResponse>
}
