/*
 * Declares a single Retrofit GET for card utilization data, which sends the static mobile: ca
 * header and the caller's entrySourceCode as an integer query parameter and decodes the body into
 * ResponseProtocol<DataConcentrationLimit>.
 */
package com.velvitra.api.network.wso2.concentrationLimitCreditCardWSO2

import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.DataConcentrationLimit
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ConcentrationLimitCreditCardApiWSO2 {

    @Headers("mobile: ca")
    @GET(value = "information-only/cards-channels/v1/utilization")
    fun getCreditCards(@Query("entrySourceCode") entrySourceCode: Int):
            Single<ResponseProtocol<DataConcentrationLimit>>
}
