/*
 * Declares Retrofit GET calls that each fetch one static JSON file and parse it into a typed
 * response wrapped in an RxJava Single. Each method takes the whole relative path as endPoint,
 * which replaces the entire URL template, plus a d query string. Callers build both values, so one
 * interface serves files under different path prefixes.
 */
package com.dravevex.staticloader.api

import com.dravevex.network.response.base.AndroidStaticData
import com.dravevex.network.response.base.BazimFaqItem
import com.dravevex.network.response.base.BlackListPhones
import com.dravevex.network.response.base.GenderMutualError
import com.dravevex.network.response.base.MutualStaticData
import com.dravevex.staticloader.response.GreenCreditGenderStaticResponse
import com.dravevex.staticloader.response.GreenCreditStaticKeys

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/*
    @Path(value = "endPoint", encoded = true) keeps the '/' in the end point unescaped
 */
interface GreenStaticLoaderApi {

    /**
     * An endPoint such as a prefix plus "shinyGreenStrings.json" becomes the request path as
     * given, and the d value is appended as the d query parameter.
     */
    @GET("{endPoint}")
    fun getGreenCreditData(@Path(value = "endPoint", encoded = true) endPoint: String, @Query("d") random: String): Single<GreenCreditGenderStaticResponse>

    @GET("{endPoint}")
    fun getGreenCreditKeysData(@Path(value = "endPoint", encoded = true) endPoint: String, @Query("d") random: String): Single<GreenCreditStaticKeys>

    @GET("{endPoint}")
    fun getMutualDictErrors(@Path(value = "endPoint", encoded = true) endPoint: String, @Query("d") random: String): Single<GenderMutualError>

    @GET("{endPoint}")
    fun getMutualStaticData(@Path(value = "endPoint", encoded = true) endPoint: String, @Query("d") random: String): Single<MutualStaticData>

    @GET("{endPoint}")
    fun getBlackListPhones(@Path(value = "endPoint", encoded = true) endPoint: String, @Query("d") random: String): Single<BlackListPhones>

    @GET("{endPoint}")
    fun getAndroidStaticData(@Path(value = "endPoint", encoded = true) endPoint: String, @Query("d") random: String): Single<AndroidStaticData>

    /**
     * The body is parsed as a single BazimFaqItem, not as a list.
     */
    @GET("{endPoint}")
    fun getBazzFaqList(@Path(value = "endPoint", encoded = true) endPoint: String, @Query("d") random: String): Single<BazimFaqItem>
}
