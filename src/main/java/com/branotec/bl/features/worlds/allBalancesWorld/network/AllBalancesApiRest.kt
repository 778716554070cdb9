/*
 * Retrofit interface for the REST daily composite balances request, returning one response wrapped
 * in an RxJava Single.
 */
package com.branotec.bl.features.worlds.allBalancesWorld.network

import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalancesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface AllBalancesApiRest {

    /**
     * type=daily is fixed in the path, and Retrofit omits retrievalDate or accounts when the value
     * passed is null.
     */
    @GET("general/accounts/composite/balances?type=daily")
    fun getAllBalances(@Query("retrievalDate") retrievalDate : String?, @Query("accounts") accounts : String?): Single<ItemAllBalancesResponse>

}
