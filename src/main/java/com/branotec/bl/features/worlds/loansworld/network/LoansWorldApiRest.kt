/*
 * Declares the Retrofit GET endpoints under credit-and-mortgage/v3, each returning an RxJava
 * Single that emits one parsed response or one error. With Retrofit's RxJava adapter, no request
 * is sent until the Single is subscribed. LoansWorldNetworkManagerRest forwards to every method
 * here one-to-one and returns the Singles unchanged, so subscribing and threading are left to its
 * callers.
 */
package com.branotec.bl.features.worlds.loansworld.network

import com.branotec.bl.model.response.loansWorld.GetLoansResponseData
import com.branotec.bl.model.response.loansWorld.LoansWorldImmediateCreditResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoanDetailsResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldStatusLoanResponse
import com.branotec.bl.model.response.ndl.CoexistenceResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LoansWorldApiRest {
    @GET("credit-and-mortgage/v3/products/loans")
    fun getImmediateCredit(): Single<LoansWorldImmediateCreditResponse>

    /**
     * The view query is fixed inside the path string, so this targets the same loans path as
     * getLoans and adds view=multiChannelLoansStatus.
     */
    @GET("credit-and-mortgage/v3/loans?view=multiChannelLoansStatus")
    fun getStatusLoan(): Single<LoansWorldStatusLoanResponse>

    @GET("credit-and-mortgage/v3/loans")
    fun getLoans(): Single<LoansWorldLoansResponse>

    /**
     * Sends the group code as a query parameter, for example creditProductGroupCode=X becomes
     * ...modernization-version-toggle?creditProductGroupCode=X.
     */
    @GET("credit-and-mortgage/v3/modernization-version-toggle")
    fun checkCoexistence(
        @Query("creditProductGroupCode") creditProductGroupCode: String
    ): Single<CoexistenceResponse>

    @GET("credit-and-mortgage/v3/loans/entitlement/immediate")
    fun getLoanProduct(): Single<GetLoansResponseData>

    /**
     * creditSerialNumber fills the {creditSerialNumber} path segment, which Retrofit URL-encodes
     * by default, and unitedCreditTypeCode is appended as a query parameter.
     */
    @GET("credit-and-mortgage/v3/loans/{creditSerialNumber}")
    fun getLoanDetails(
            @Path("creditSerialNumber") creditSerialNumber: String,
            @Query("unitedCreditTypeCode") unitedCreditTypeCode: String
    ): Single<LoansWorldLoanDetailsResponse>

}
