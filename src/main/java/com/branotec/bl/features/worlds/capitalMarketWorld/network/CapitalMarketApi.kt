/*
 * Declares one Retrofit GET call that returns the user's portfolio as an RxJava Single; the
 * relative path resolves against the base URL of the Retrofit instance that builds it.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld.network

import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import io.reactivex.Single
import retrofit2.http.GET

interface CapitalMarketApi {

    /**
     * Return Portfolio data
     */
    @GET("capital-market/v1/portfolios/my-portfolio")
    fun getCapitalMarket(): Single<CapitalMarketPortfolioData>

}
