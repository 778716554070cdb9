/*
 * Lists every outcome the card-world logic can report as one sealed hierarchy, so a when over
 * CardWorldState is checked for exhaustiveness. Objects are payload-free singletons compared by
 * identity. Data classes carry a response or error and compare by value.
 */
package com.branotec.bl.features.worlds.creditCardWorld.viewModel

import com.branotec.bl.model.response.cardsWorld.CardWorldNonBankCardResponse
import com.branotec.bl.model.response.cardsWorld.CardWorldTotalPrevResponse
import com.branotec.bl.model.response.cardsWorld.CardWorldTransactionResponse
import com.branotec.bl.model.response.cardsWorld.CardsWorldResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class CardWorldState {

    object Loading : CardWorldState()
    object LoadingNonBankCard : CardWorldState()
    object GetCardsEmpty : CardWorldState()

    data class GetCardsSuccess(val success: CardsWorldResponse?) : CardWorldState()

    /**
     * position and refresh travel with the result, so the consumer can place it without keeping
     * request state of its own.
     */
    data class GetCardTransactionsSuccess(val success: CardWorldTransactionResponse?, val position: Int, val refresh: Boolean) : CardWorldState()

    data class GetCardTransactionsError(val empty: Boolean, val position: Int, val refresh: Boolean) : CardWorldState()

    data class GetNonBankCardsSuccess(val success: CardWorldNonBankCardResponse?) : CardWorldState()

    data class GetTotalCardsPrev(val response: CardWorldTotalPrevResponse?, val position: Int) : CardWorldState()

    /**
     * Because error is private it cannot be read from outside, yet it still takes part in the
     * generated equals, hashCode and toString.
     */
    data class GetCardsError(private val error: BranotecException?) : CardWorldState()

    data class GetNonBankCardsError(private val error: BranotecException?) : CardWorldState()

    /**
     * clientMonth travels with both success and error, so either can be matched to the month it
     * concerns.
     */
    data class GetPrevMonthTransactionsSuccess(val success: CardWorldTransactionResponse?, val position: Int, val clientMonth: String?) : CardWorldState()
    data class GetPrevMonthTransactionsError(val empty: Boolean, val position: Int, val clientMonth: String?) : CardWorldState()


    object GoToZeroPosition : CardWorldState()

    /**
     * url defaults to null, so NonBankCardUrlSuccess() is a valid success that carries no address.
     */
    data class NonBankCardUrlSuccess(val url: String? = null) : CardWorldState()
    object NonBankCardUrlFail : CardWorldState()
    data class GetNonBankCardsAfterRefresh(val success: CardWorldNonBankCardResponse?) : CardWorldState()
}
