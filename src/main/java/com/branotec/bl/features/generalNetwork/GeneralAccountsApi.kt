/*
 * Declares a Retrofit interface with two GET calls that return account balance data, each as an
 * RxJava Single.
 */
package com.branotec.bl.features.generalNetwork

import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.general.TotalBalancesResponse
import io.reactivex.Single
import retrofit2.http.GET

interface GeneralAccountsApi {

    @GET("general/accounts/selectedAccount/totalBalances")
    fun totalBalances(): Single<TotalBalancesResponse>

    /**
     * This path sits under current-account, not under general/accounts like the call above.
     */
    @GET("current-account/composite/balanceAndCreditLimit")
    fun balanceAndCreditLimit(): Single<BalanceAndCreditLimit>
}
