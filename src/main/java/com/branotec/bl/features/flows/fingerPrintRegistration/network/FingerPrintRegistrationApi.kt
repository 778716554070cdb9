/*
 * Retrofit interface with one POST call that sends the fingerprint registration body and emits the
 * untyped server response as an RxJava Single.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.network

import com.branotec.bl.model.request.fingerPrintRegistration.FingerPrintRegistrationBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface FingerPrintRegistrationApi {
    @POST("general/parties/touchid/subscribe")
    fun updateFingerPrintRegistration(@Body fingerPrintRegistrationBody: FingerPrintRegistrationBody): Single<Any>
}
