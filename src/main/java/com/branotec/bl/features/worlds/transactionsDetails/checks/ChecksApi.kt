/*
 * Retrofit interface whose one GET call takes its URL from the caller and emits the parsed checks
 * deposit list once.
 */
package com.branotec.bl.features.worlds.transactionsDetails.checks

import com.branotec.bl.model.response.checksDeposit.ChecksListDepositResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface ChecksApi {
    @GET
    fun initChecksOrder(@Url checksOrderStringUrl : String): Single<ChecksListDepositResponse>
}
