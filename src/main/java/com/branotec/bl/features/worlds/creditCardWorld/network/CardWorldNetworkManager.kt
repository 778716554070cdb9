/*
 * Wraps CardWorldApi in a network manager whose server configuration points every endpoint at the
 * ServerServices path. Each method forwards to the inherited api and returns its Single unchanged,
 * so subscribing, threading and error handling stay with the caller. The wrapper's own work is to
 * supply defaults and map its parameter names onto the interface's, which do not line up one to
 * one.
 */
package com.branotec.bl.features.worlds.creditCardWorld.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.cardsWorld.CardWorldNonBankCardResponse
import com.branotec.bl.model.response.cardsWorld.CardWorldTotalPrevResponse
import com.branotec.bl.model.response.cardsWorld.CardWorldTransactionResponse
import com.branotec.bl.model.response.cardsWorld.CardsWorldResponse
import com.branotec.bl.model.response.cardsWorld.NonBankCardUrlRespond
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

class CardWorldNetworkManager : BaseNetworkManager<CardWorldApi>(CardWorldApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        // The trailing slash is needed because Retrofit resolves relative paths such as
        // cards/transactions beneath this base only when it ends with one.
        val baseUrl = getBaseUrl() + "ServerServices/"

        return ServerConfig.Builder(3, baseUrl, "1")
                .build()
    }

    fun getCards(): Single<CardsWorldResponse> {
        return api.getCards()
    }

    fun getTotalCardsPrevious(cardSuffix: String): Single<CardWorldTotalPrevResponse> {
        return api.getTotalCardsPrevious(cardSuffix)
    }

    /**
     * spCode becomes cardIssuingSPCode, while cardIssuingSpCode goes in as fullCardNumber and is
     * therefore sent as statementDate. For example, getCardTransactions(cardSuffix = "1234",
     * spCode = "5", cardIdServiceProvider = "9") sends transactionsType=currentOnly and
     * totalInd=1, with no statementDate.
     */
    fun getCardTransactions(transactionsType: String? = "currentOnly",
                            cardSuffix: String, spCode: String, cardIssuingSpCode: String? = null, cardIdServiceProvider: String
    ): Single<CardWorldTransactionResponse> {
        return api.getCardTransactions(transactionsType = transactionsType, cardSuffix = cardSuffix,
                cardIdServiceProvider = cardIdServiceProvider, cardIssuingSPCode = spCode, fullCardNumber = cardIssuingSpCode)
    }

    /**
     * Maps parameters the same way as getCardTransactions, defaults to previous, and lets the
     * interface add cardType=1,2,3.
     */
    fun getCardPrevTransactions(transactionsType: String? = "previous",
                                cardSuffix: String, spCode: String, cardIssuingSpCode: String? = null, cardIdServiceProvider: String
    ): Single<CardWorldTransactionResponse> {
        return api.getCardPrevTransactions(transactionsType = transactionsType, cardSuffix = cardSuffix, cardIssuingSPCode = spCode, fullCardNumber = cardIssuingSpCode, cardIdServiceProvider = cardIdServiceProvider)
    }

    /**
     * Defaults to current, not the currentOnly value that the card endpoints use.
     */
    fun getNonBankCards(transactionsType: String = "current"): Single<CardWorldNonBankCardResponse> {
        return api.getNonBankCards(transactionsType)
    }

    /**
     * Arguments are passed by position, so their order here must match the interface declaration.
     */
    fun getNonBankCardUrl(actionTypeCode: Int,
                          cardIssuingSpCode: Int,
                          sourceFileCardIssuingCode: Int,
                          sourceFileIssuerCompanyCode: Int,
                          plasticCardNumberSuffix: String): Single<NonBankCardUrlRespond> {
        return api.getNonBankCardUrl(actionTypeCode,
                cardIssuingSpCode,
                sourceFileCardIssuingCode,
                sourceFileIssuerCompanyCode,
                plasticCardNumberSuffix)
    }
}
