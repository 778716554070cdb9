/*
 * Retrofit declarations for the onboarding signing-forms endpoints; each call returns an RxJava
 * Single holding the parsed response body.
 */
package com.branotec.bl.features.singingForms.network

import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.signingForms.SigningFormsResponse
import com.branotec.bl.model.signingForms.WelcomePageResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SigningFormsApi {

    /**
     * The cid fills the {data-header} path segment, and data defaults to the string "true", so
     * callers normally pass only cid and accountId, both by name.
     */
    @GET("on-boarding/doc/base64/{data-header}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getPdf(@Path("data-header") cid : String, @Query("data") data : String = "true", @Query("accountId") accountId: String) : Single<GeneralPdfResponse>

    @GET("on-boarding/forms")
    fun getFormsToSign(@Query("executingBankNumber") executingBankNumber : String, @Query("accountId") accountId: String) : Single<SigningFormsResponse>

    @GET("on-boarding/welcome-page")
    fun getWelcomePageData(@Query("accountId") accountId: String) : Single<WelcomePageResponse>

    /**
     * This PUT sends no body; the account id travels as a query parameter, and the reply is parsed
     * as a forms response.
     */
    @PUT("on-boarding/warnings")
    fun removeWarnings(@Query("accountId") accountId: String) : Single<SigningFormsResponse>


}
