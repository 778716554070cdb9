/*
 * Retrofit declaration of a GET request to the relative logoff path.
 */
package com.branotec.bl.features.logOff.network

import io.reactivex.Single
import retrofit2.http.GET

interface LogOffApi {

    @GET("logoff")
    fun logoffService(): Single<Any?>

}
