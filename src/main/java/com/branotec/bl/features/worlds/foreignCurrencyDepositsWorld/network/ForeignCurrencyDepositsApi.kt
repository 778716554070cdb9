/*
 * Declares the Retrofit endpoint that fetches revalued foreign-currency deposit data as an RxJava
 * Single, with Hebrew requested through the query string.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.network

import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.ForeignCurrencyDepositsWorldResponse

import io.reactivex.Single

import retrofit2.http.GET

interface ForeignCurrencyDepositsApi {

    @GET("foreign-currency/revaluedDeposit?lang=he")
    fun getForeignCurrencyDeposits(): Single<ForeignCurrencyDepositsWorldResponse>
}
