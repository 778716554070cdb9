/*
 * Retrofit interface for one GET whose relative path is the endPoint sent unescaped, so its
 * slashes survive, with calculatedCache passed as query parameter d.
 */
package com.elverio.staticloader.api

import com.elverio.staticloader.response.CreditTribeElveRio

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ElveRioStaticApi {

    @GET("{endPoint}")
    fun getElveRio(
            @Path(value = "endPoint", encoded = true) endPoint: String,
            @Query("d") calculatedCache: String): Single<CreditTribeElveRio>
}
