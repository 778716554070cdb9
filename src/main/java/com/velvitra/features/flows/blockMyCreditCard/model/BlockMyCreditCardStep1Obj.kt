/*
 * Mutable holder for credit card data: a status, the card responses and the message responses.
 * Both lists start empty rather than null, so readers can iterate them without null checks.
 */
package com.velvitra.features.flows.blockMyCreditCard.model

import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsMessagesResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsResponse

import java.util.ArrayList

class BlockMyCreditCardStep1Obj {

    /**
     * Starts as NO_CREDIT_CARDS and is not updated here when creditCardsResponse changes.
     */
    var creditCardsStatus: CreditCardsStatus = CreditCardsStatus.NO_CREDIT_CARDS
    var creditCardsResponse: ArrayList<BlockMyCreditCardCreditCardsResponse> = arrayListOf()
    var messagesResponse: ArrayList<BlockMyCreditCardCreditCardsMessagesResponse> = arrayListOf()

}
