/*
 * Retrofit interface for three POST status endpoints that send no request body, each returning an
 * RxJava Single.
 */
package com.renletix.hapoalim.features.auth.splash.network

import com.branotec.bl.model.response.ca.NewOverrideCaBegalResponse
import com.branotec.bl.model.response.ca.NewOverrideCaResponse
import io.reactivex.Single
import retrofit2.http.POST
import retrofit2.http.Query

interface SplashApi {

    @POST("authenticate/status/ca")
    fun checkCaValidation(): Single<NewOverrideCaResponse>

    @POST("authenticate/status/bypass")
    fun checkBegalValidation(): Single<NewOverrideCaBegalResponse>


    /**
     * The leading slash makes Retrofit resolve this path from the host root, unlike the two
     * relative paths above; appId is sent as a query parameter.
     */
    @POST("/authenticate/status")
    fun checkOldCaValidation(@Query("appId") appId:String): Single<Any>


}
