/*
 * Retrofit declaration for one GET that returns the balance and credit limit as an RxJava Single.
 */
package com.ralraro.network.general

import com.ralraro.response.general.BalanceAndCreditLimit

import io.reactivex.Single

import retrofit2.http.GET

interface GeneralAccountsApi {

    @GET("current-account/composite/balanceAndCreditLimit")
    fun balanceAndCreditLimit(): Single<BalanceAndCreditLimit>

}
