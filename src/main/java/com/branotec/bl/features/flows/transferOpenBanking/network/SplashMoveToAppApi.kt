/*
 * Declares the Retrofit GET that fetches OAuth2 data for a single payment, with paymentId filling
 * the path segment and the reply emitted once as a Single.
 */
package com.branotec.bl.features.flows.transferOpenBanking.network

import com.branotec.bl.model.response.transferOpenBanking.Ouath2Response
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface SplashMoveToAppApi {

    @GET("xs2a/pr/ob-general-srv/auth/v1/single-payment/oauth2-data/{paymentId}")
    fun oauth2Service(@Path("paymentId") paymentId: String?): Single<Ouath2Response>

}
