/*
 * Declares the Retrofit endpoints for the checking-account feature: the transaction list, a
 * reference list of sort methods, and detail lookups for permissions, vouchers, cheques and
 * securities quotes. Each method maps its arguments onto path segments and query parameters of a
 * relative URL. Each returns an RxJava Single that emits the parsed response or an error. Fixed
 * values such as view and type are written into the URL strings, and Retrofit merges them with the
 * @Query arguments. CheckingAccountWorldNetworkManager forwards to these methods with the
 * arguments unchanged.
 */
package com.branotec.bl.features.worlds.checkingAccount.network

import com.branotec.bl.model.response.checkingAccount.CapitalMarketResponse
import com.branotec.bl.model.response.checkingAccount.CheckingAccountResponse
import com.branotec.bl.model.response.checkingAccount.CheckingExtraDataResponse
import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import com.branotec.bl.model.response.checkingAccount.VouchersResponse

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * No method here sends a request body; even the two POST endpoints carry all their data as query
 * parameters.
 */
interface CheckingAccountWorldApi {

    /**
     * Page size 50 and sort code 1 are fixed in the URL, so callers cannot change them; only the
     * two dates and the data-group key vary per call.
     */
    @POST("current-account/transactions?numItemsPerPage=50&sortCode=1")
    fun getTransactions(
            @Query("retrievalStartDate") retrievalStartDate: String,
            @Query("retrievalEndDate") retrievalEndDate: String,
            @Query("dataGroupCatenatedKey") dataGroup: String
    ): Single<CheckingAccountResponse>


    /**
     * Same URL, parameters and response as getTransactions; the only difference is the static
     * add_integrity_header: true request header.
     */
    @POST("current-account/transactions?numItemsPerPage=50&sortCode=1")

    @Headers("add_integrity_header:true")
    fun getMoreTransactions(
            @Query("retrievalStartDate") retrievalStartDate: String,
            @Query("retrievalEndDate") retrievalEndDate: String,
            @Query("dataGroupCatenatedKey") dataGroup: String
    ): Single<CheckingAccountResponse>

    /**
     * Takes no arguments and returns the full list as a java.util.ArrayList.
     */
    @GET("current-account/refdata/actionTypesExt")
    fun getSortMethod(): Single<ArrayList<SortMethodResponse>>

    /**
     * referenceNumber fills the {referenceNumber} path segment, while catenated number, amount and
     * original date go out as query parameters, the Int as its decimal text.
     */
    @GET("current-account/permissions/{referenceNumber}")
    fun getPermissionExtraInfo(
            @Path("referenceNumber") referenceNumber: String,
            @Query("referenceCatenatedNumber") referenceCatenatedNumber: Int,
            @Query("eventAmount") eventAmount: String,
            @Query("originalEventDate") originalEventDate: String
    ): Single<CheckingExtraDataResponse>

    /**
     * The Kotlin parameter eventAmount is sent under the query name amount; this debit lookup uses
     * the amount where the credit lookup below uses eventId.
     */
    @GET("current-account/vouchersDetils/debit")
    fun getDebitVoucherExtraInfo(
            @Query("amount") eventAmount: String,
            @Query("activityTypeCode") activityTypeCode: Int,
            @Query("businessDay") businessDay: String,
            @Query("valueDate") valueDate: String
    ): Single<VouchersResponse>


    /**
     * Shares activityTypeCode, businessDay, valueDate and VouchersResponse with the debit call and
     * differs only in path and in sending eventId.
     */
    @GET("current-account/vouchersDetils/credit")
    fun getCreditVoucherExtraInfo(
            @Query("eventId") eventId: String,
            @Query("activityTypeCode") activityTypeCode: Int,
            @Query("businessDay") businessDay: String,
            @Query("valueDate") valueDate: String
    ): Single<VouchersResponse>

    /**
     * Credited simple-list view for the cheque in the path, narrowed by creation date and amount.
     */
    @GET("current-account/cheques/{referenceNumber}?view=credited&type=simpleList")
    fun getRegularCheckInfo(
            @Path("referenceNumber") referenceNumber: String,
            @Query("eventCreateDate") eventCreateDate: String,
            @Query("eventAmount") eventAmount: String
    ): Single<ChecksResponse>

    /**
     * Unlike the other cheque lookups it has no reference path segment; the deposit view is
     * located by creation date and amount alone.
     */
    @GET("current-account/cheques?view=deposit&type=simpleList")
    fun getSafeKeepingCheckInfo(
            @Query("eventCreateDate") eventCreateDate: String,
            @Query("eventAmount") eventAmount: String
    ): Single<ChecksResponse>

    /**
     * Here the amount query is named chequeAmount, while the credited view uses eventAmount, so
     * the names are not interchangeable between endpoints.
     */
    @GET("current-account/cheques/{referenceNumber}?view=paying")
    fun getRegularCheckDebitInfo(
            @Path("referenceNumber") referenceNumber: String,
            @Query("originalEventDate") originalEventDate: String,
            @Query("chequeAmount") chequeAmount: String
    ): Single<ChecksResponse>

    /**
     * Adds valueDate to the lookup and switches to view=returnedCredited.
     */
    @GET("current-account/cheques/{referenceNumber}?view=returnedCredited")
    fun getReturnedCreditCheckInfo(
            @Path("referenceNumber") referenceNumber: String,
            @Query("eventCreateDate") eventCreateDate: String,
            @Query("chequeAmount") chequeAmount: String,
            @Query("valueDate") valueDate: String
    ): Single<ChecksResponse>

    /**
     * The only cheque call returning ReturnedDebitChecksResponse; the paying side is given by
     * branch, account and bank numbers, all sent as strings.
     */
    @GET("current-account/cheques/{referenceNumber}?view=details&type=returned")
    fun getReturnedDebitCheckInfo(
            @Path("referenceNumber") referenceNumber: String,
            @Query("valueDate") valueDate: String,
            @Query("payingBranchNumber") payingBranchNumber: String,
            @Query("payingAccountNumber") payingAccountNumber: String,
            @Query("payingBankNumber") payingBankNumber: String
    ): Single<ReturnedDebitChecksResponse>

    /**
     * One path parameter, with view=quote fixed in the URL.
     */
    @GET("current-account/capital-market/securities/{referenceNumber}?view=quote")
    fun getCapitalInfo(@Path("referenceNumber") referenceNumber: String): Single<CapitalMarketResponse>
}
