/*
 * Declares the Retrofit endpoints for the mortgage area. Each one is a GET whose reply is
 * deserialized into the given response type and delivered as an RxJava Single that emits once or
 * fails. Three calls take no arguments. The two per-loan calls put the loan serial id into the
 * path and identify an account with three query parameters.
 */
package com.branotec.bl.features.worlds.mortgageWorld.network

import com.branotec.bl.model.response.mortgageWorld.AdditionalMortgageDataResponse
import com.branotec.bl.model.response.mortgageWorld.MortgagePayment
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageAmountsResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageStatusResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgagesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MortgageWorldApi {

    @GET("credit-and-mortgage/mortgages")
    fun getMortgages(): Single<MortgageWorldMortgagesResponse>

    @GET("credit-and-mortgage/mortgages/totals")
    fun getMortgageAmounts(): Single<MortgageWorldMortgageAmountsResponse>

    @GET("credit-and-mortgage/mortgage/status")
    fun getMortgageStatus(): Single<MortgageWorldMortgageStatusResponse>

    /**
     * The serial id fills the path segment, and the account triple is sent under the names
     * accountNumber, branchNumber and bankNumber.
     */
    @GET("credit-and-mortgage/mortgages/{mortgageLoanSerialId}")
    fun getAdditionalMortgageData(
        @Path("mortgageLoanSerialId") mortgageLoanSerialId: String,
        @Query("accountNumber") accountNumber: String,
        @Query("branchNumber") branchNumber: String,
        @Query("bankNumber") bankNumber: String
    ): Single<AdditionalMortgageDataResponse>

    /**
     * Uses the same path as the call above with /payments added, but here the account triple goes
     * under the paying-prefixed query names.
     */
    @GET("credit-and-mortgage/mortgages/{mortgageLoanSerialId}/payments")
    fun getPreviousMortgagePaymentsData(
        @Path("mortgageLoanSerialId") mortgageLoanSerialId: String,
        @Query("payingAccountNumber") payingAccountNumber: String,
        @Query("payingBranchNumber") payingBranchNumber: String,
        @Query("payingBankNumber") payingBankNumber: String
    ): Single<List<MortgagePayment>>
}
