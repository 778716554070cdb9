/*
 * Declares two Retrofit GET endpoints outside the credit-and-mortgage tree.
 * LoansWorldNetworkManagerWS02 calls both, and it calls getLoans with no arguments, so only the
 * default query values listed below are ever sent through it.
 */
package com.branotec.bl.features.worlds.loansworld.network

import com.branotec.bl.model.response.loansWorld.LegacyLoanResponseModelWSO2
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponseWSO2

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface LoansWorldApiWS02 {
    /**
     * Kotlin defaults mean callers omitting arguments send
     * loanDetails=true&currency=ils&repayment=false.
     */
    @GET("customer-credit-position/loan-debt/v1.0.3/total-debt/computed-loans-and-guarantees")
    fun getLoans(
            @Query("loanDetails") loanDetails: Boolean = true,
            @Query("currency") currency: String = "ils",
            @Query("repayment") repayment:Boolean = false
    ): Single<LoansWorldLoansResponseWSO2>

    /**
     * This static header is added only to the legacy-requests call and not to getLoans.
     */
    @Headers("mobile: ca")
    @GET("immediate-loan/v5/credit-offer/v1/credit-offer/legacy-requests")
    fun getLegacyLoanRequest(): Single<LegacyLoanResponseModelWSO2>
}
