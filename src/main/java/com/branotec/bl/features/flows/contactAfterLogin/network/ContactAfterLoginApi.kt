/*
 * Declares the Retrofit endpoints for the contact-after-login flow: a parameterless GET for
 * contact info and a POST that sends a support request body. Each returns an RxJava Single that
 * ContactAfterLoginNetworkManager forwards.
 */
package com.branotec.bl.features.flows.contactAfterLogin.network

import com.branotec.bl.model.request.contactAfterLogin.TechnicalSupportRequest
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.bl.model.response.contactAfterLogin.TechnicalSupportResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface ContactAfterLoginApi {

    @GET("party-profile/contact-us-method/indication")
    fun getInfo(): Single<ContactAfterLoginResponse>

    /**
     * Retrofit adds the add_integrity_header header with value true to this call only; getInfo
     * sends no such header.
     */
    @Headers("add_integrity_header:true")
    @POST("general/accounts/callMe")
    fun postTechnicalSupportData(@Body body: TechnicalSupportRequest): Single<TechnicalSupportResponse>
}
