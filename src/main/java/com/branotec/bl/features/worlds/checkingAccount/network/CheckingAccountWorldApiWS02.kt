/*
 * Declares two Retrofit GET endpoints for card data: one finds card identifiers by card suffix,
 * the other fetches direct transactions for a card and debit date, each list wrapped in
 * ResponseProtocol.
 */
package com.branotec.bl.features.worlds.checkingAccount.network

import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.bl.model.response.directDebit.CardIdentifiersAllItemRespond
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface CheckingAccountWorldApiWS02 {

    /**
     * The argument named referenceNumber is sent as the cardSuffix query parameter.
     */
    @GET("credit-card-order-activity/credit-card/v3.1/self/cards")
    fun cardIdentifyRetrieveService(
        @Query("cardSuffix") referenceNumber: String,
    ): Single<ResponseProtocol<ArrayList<CardIdentifiersAllItemRespond>>>

    /**
     * The card id is sent twice, as the X-CardIdHapoalim header and as a query parameter, and the
     * date goes out as debitDate.
     */
    @GET("credit-card-order-activity/credit-card/v3/self/transactions/direct")
    fun transactionsRetrieveService(
        @Header("X-CardIdHapoalim") cardIdHapoalim: String,
        @Query("debitDate") originalEventCreateDate: String,
        @Query("cardIdHapoalim") cardIdHapoalim2: String
    ): Single<ResponseProtocol<ArrayList<DirectTransactionsRespond>>>

}
