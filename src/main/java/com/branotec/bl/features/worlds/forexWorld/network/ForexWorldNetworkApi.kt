/*
 * Declares the Retrofit endpoints for foreign-currency business transactions and the
 * capital-market portfolio. Each returns an RxJava Single that emits one parsed response or an
 * error.
 */
package com.branotec.bl.features.worlds.forexWorld.network

import com.branotec.bl.model.response.forex.CapitalMarketResponse
import com.branotec.bl.model.response.forex.ForexResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ForexWorldNetworkApi {

    @GET("foreign-currency/transactions?type=business")
    fun getBalancesList(): Single<ForexResponse>

    /**
     * The fixed type and view values are part of the path, and Retrofit appends the four query
     * parameters after them, sending each string as passed.
     */
    @GET("foreign-currency/transactions?type=business&view=details")
    fun getBalancesListByDatesRange(
            @Query("retrievalStartDate") date: String,
            @Query("retrievalEndDate") upToDate: String,
            @Query("currencyCodeList") currencyCodeList: String,
            @Query("detailedAccountTypeCodeList") allAccounts: String) : Single<ForexResponse>

    @GET("capital-market/v1/portfolios/my-portfolio")
    fun getCapitalMarketDetails(
            @Query("securityNumber") securityNumber: String
    ): Single<CapitalMarketResponse>
}
