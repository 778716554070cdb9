/*
 * Declares the Retrofit endpoints for current-account cheque data: credited, paying, deposit,
 * returned and custody lookups, a comment update, a returned-cheque PDF stream and a filtered
 * transaction list. Each method returns an RxJava Single, so a request is sent only on
 * subscription and yields one parsed response or an error. Fixed filters sit in the URL templates,
 * and Retrofit appends the @Query arguments after them, leaving out any whose value is null.
 */
package com.branotec.bl.features.flows.checksTransactions.network

import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checksTransactionLobby.CheckInCustodyComment
import com.branotec.bl.model.response.checksTransactionLobby.ChecksInCustodyResponse
import com.branotec.bl.model.response.checksTransactionLobby.ReturnChecksResponse
import com.branotec.bl.model.response.checksTransactions.ChecksTransactionsLobbyResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChecksTransactionsApi {

    /**
     * The template already carries view and type, so referenceNumber 123 with both queries set
     * resolves to cheques/123?view=credited&type=simpleList&eventCreateDate=…&eventAmount=…;
     * Retrofit refuses a null path value even though the parameter type allows one.
     */
    @GET("current-account/cheques/{referenceNumber}?view=credited&type=simpleList")
    fun getRegularCheckInfo(
        @Path("referenceNumber") referenceNumber: String?,
        @Query("eventCreateDate") eventCreateDate: String?,
        @Query("eventAmount") eventAmount: String?): Single<ChecksResponse>

    @GET("current-account/cheques/{referenceNumber}?view=paying")
    fun getRegularCheckDebitInfo(
        @Path("referenceNumber") referenceNumber: String?,
        @Query("originalEventDate") originalEventDate: String?,
        @Query("chequeAmount") chequeAmount: String?): Single<ChecksResponse>

    /**
     * Unlike the two lookups above, this one has no path segment and picks the deposit only by its
     * date and amount filters.
     */
    @GET("current-account/cheques?view=deposit&type=simpleList")
    fun getSafeKeepingCheckInfo(@Query("eventCreateDate") eventCreateDate: String?,
                                @Query("eventAmount") eventAmount: String?): Single<ChecksResponse>

    @GET("current-account/cheques?type=returned&sort=1")
    fun getReturnedChecks(
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String):
            Single<ReturnChecksResponse>

    /**
     * Every filter is nullable, so a call with all four null sends only view=deposit.
     */
    @GET("current-account/cheques?view=deposit")
    fun getChecksInCustody(
            @Query("sort") sort: Int?,
            @Query("type") type: String?,
            @Query("startDate") startDate:String?,
            @Query("endDate") endDate:String?
            ):
            Single<ChecksInCustodyResponse>


    @GET("current-account/cheques/{referenceNumber}?view=returnedCredited")
    fun getReturnedCreditCheckInfo(
            @Path("referenceNumber") referenceNumber: String,
            @Query("eventCreateDate") eventCreateDate: String,
            @Query("chequeAmount") chequeAmount: String,
            @Query("valueDate") valueDate: String
    ): Single<ChecksResponse>

    /**
     * The comment object is sent as the request body through the converter on the Retrofit
     * instance, and view is chosen by the caller; the reply is typed as Any, so callers get no
     * structured result.
     */
    @PUT("current-account/cheques")
    fun updateCheckInCustodyComment(
            @Query("view") view : String,
            @Body body : CheckInCustodyComment
    ): Single<Any>

    /**
     * payingBankNumber is an Int here, while getReturnedDebitCheckInfo takes the same query name
     * as a String.
     */
    @GET("current-account/cheques/returned/stream/{referenceNumber}?type=returned&contentType=pdf")
    fun getReturnCheckPdf(
            @Path("referenceNumber") referenceNumber: String?,
            @Query("payingBankNumber") payingBankNumber: Int?,
            @Query("payingBranchNumber") payingBranchNumber: String?,
            @Query("payingAccountNumber") payingAccountNumber: String?,
            @Query("valueDate") valueDate: String?
    ): Single<GeneralPdfResponse>

    @GET("current-account/cheques/{referenceNumber}?view=details&type=returned")
    fun getReturnedDebitCheckInfo(
            @Path("referenceNumber") referenceNumber: String,
            @Query("valueDate") valueDate: String,
            @Query("payingBranchNumber") payingBranchNumber:String,
            @Query("payingAccountNumber") payingAccountNumber:String,
            @Query("payingBankNumber") payingBankNumber:String
    ): Single<ReturnedDebitChecksResponse>

    /**
     * Lists cheque transactions through the transactions resource with a fixed groupCode; leaving
     * eventMinAmount or eventMaxAmount null drops that bound from the query.
     */
    @GET("current-account/transactions?groupCode=8")
    fun getChecks(
            @Query("retrievalStartDate") retrievalStartDate: String?,
            @Query("retrievalEndDate") retrievalEndDate: String?,
            @Query("eventMinAmount") eventMinAmount: String?,
            @Query("eventMaxAmount") eventMaxAmount: String?
    ): Single<ChecksTransactionsLobbyResponse>
}
