/*
 * Declares the Retrofit endpoints for card totals, card transactions and non-bank cards. Each one
 * returns an RxJava Single that emits one parsed response or an error. @Query values are appended
 * after any query already fixed in the path, and a null value for a nullable parameter drops that
 * key from the request.
 */
package com.branotec.bl.features.worlds.creditCardWorld.network

import com.branotec.bl.model.response.cardsWorld.CardWorldNonBankCardResponse
import com.branotec.bl.model.response.cardsWorld.CardWorldTotalPrevResponse
import com.branotec.bl.model.response.cardsWorld.CardWorldTransactionResponse
import com.branotec.bl.model.response.cardsWorld.CardsWorldResponse
import com.branotec.bl.model.response.cardsWorld.NonBankCardUrlRespond

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface CardWorldApi {

    /**
     * The request carries only the fixed transactionsType=currentOnly query.
     */
    @GET("cards/transactions-totals?transactionsType=currentOnly")
    fun getCards(): Single<CardsWorldResponse>

    /**
     * cardSuffix is appended after the fixed transactionsType=previous.
     */
    @GET("cards/transactions-totals?transactionsType=previous")
    fun getTotalCardsPrevious(@Query("cardSuffix") cardSuffix: String): Single<CardWorldTotalPrevResponse>

    /**
     * The value passed as fullCardNumber is sent under the statementDate key and is left out when
     * null; Kotlin callers that omit totalInd send 1.
     */
    @GET("cards/transactions")
    fun getCardTransactions(@Query("transactionsType") transactionsType: String?,
                            @Query("totalInd") totalInd: Int = 1,
                            @Query("cardSuffix") cardSuffix: String,
                            @Query("cardIdServiceProvider") cardIdServiceProvider: String,
                            @Query("cardIssuingSPCode") cardIssuingSPCode: String,
                            @Query("statementDate") fullCardNumber: String?): Single<CardWorldTransactionResponse>

    @GET("cards/transactions-totals/non-bank-cards")
    fun getNonBankCards(@Query("transactionsType") transactionsType: String): Single<CardWorldNonBankCardResponse>

    @GET("cards/non-bank-cards")
    fun getNonBankCardUrl(@Query("actionTypeCode") actionTypeCode: Int,
                          @Query("cardIssuingSpCode") cardIssuingSpCode: Int,
                          @Query("sourceFileCardIssuingCode") sourceFileCardIssuingCode: Int,
                          @Query("sourceFileIssuerCompanyCode") sourceFileIssuerCompanyCode: Int,
                          @Query("plasticCardNumberSuffix") plasticCardNumberSuffix: String): Single<NonBankCardUrlRespond>

    /**
     * Same endpoint as getCardTransactions, plus a cardType key taken from billingCycleDate, which
     * sends 1,2,3 when omitted.
     */
    @GET("cards/transactions")
    fun getCardPrevTransactions(@Query("transactionsType") transactionsType: String?,
                                @Query("totalInd") totalInd: Int = 1,
                                @Query("cardSuffix") cardSuffix: String,
                                @Query("cardIssuingSPCode") cardIssuingSPCode: String,
                                @Query("statementDate") fullCardNumber: String?,
                                @Query("cardType") billingCycleDate: String = "1,2,3",
                                @Query("cardIdServiceProvider") cardIdServiceProvider: String): Single<CardWorldTransactionResponse>
}
