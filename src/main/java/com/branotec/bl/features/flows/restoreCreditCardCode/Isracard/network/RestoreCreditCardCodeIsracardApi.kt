/*
 * Retrofit declaration of the Isracard code request: getCode POSTs the given body to the relative
 * path below and emits the parsed success response once, through a Single.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.network

import com.branotec.bl.model.request.restoreCreditCard.RestoreCreditCardIsracardCode
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardIsracardSuccessResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface RestoreCreditCardCodeIsracardApi {

    @POST("bbproxypart/rest/getpartnercode")
    fun getCode(@Body body: RestoreCreditCardIsracardCode): Single<RestoreCreditCardIsracardSuccessResponse>

}
