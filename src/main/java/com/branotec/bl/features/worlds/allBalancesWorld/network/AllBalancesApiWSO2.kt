/*
 * Retrofit interface for the WSO2 balances endpoint, whose list of items arrives wrapped in a
 * ResponseProtocol envelope.
 */
package com.branotec.bl.features.worlds.allBalancesWorld.network

import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalancesResponseWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface AllBalancesApiWSO2 {

    /**
     * The Kotlin parameter retrievalDate is sent under the query name validityDate, and a null
     * value leaves it out of the request.
     */
    @GET("customer-data/account-summary-balance/v1/account-agreements/balances")
    fun getAllBalances(@Query("validityDate") retrievalDate : String?): Single<ResponseProtocol<ArrayList<ItemAllBalancesResponseWSO2>>>
}
