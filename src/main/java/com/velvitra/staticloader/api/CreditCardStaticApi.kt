/*
 * Retrofit contract fetching two static JSON documents, each by a caller-built path plus a "d"
 * query value.
 */
package com.velvitra.staticloader.api

import com.velvitra.staticloader.response.CreditTribeGender
import com.velvitra.staticloader.response.Keys
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CreditCardStaticApi {

    /**
     * encoded = true inserts endPoint unescaped, so any slashes in it stay as path separators.
     */
    @GET("{endPoint}")
    fun getCreditCardGender(@Path(value = "endPoint", encoded = true) endPoint: String,
                            @Query("d") cacheKey: String): Single<CreditTribeGender>

    @GET("{endPoint}")
    fun getCreditCardKeysData(@Path(value = "endPoint", encoded = true) endPoint: String,
                              @Query("d") cacheKey: String): Single<Keys>
}
