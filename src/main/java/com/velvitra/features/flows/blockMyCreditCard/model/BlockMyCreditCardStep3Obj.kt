/*
 * Holds one nullable credit card response, not a list as the step-one holder does, plus a message
 * list that starts empty rather than null.
 */
package com.velvitra.features.flows.blockMyCreditCard.model

import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsMessagesResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsResponse

import java.util.ArrayList

class BlockMyCreditCardStep3Obj {

    var creditCardsResponse: BlockMyCreditCardCreditCardsResponse? = null
    var messagesResponse: ArrayList<BlockMyCreditCardCreditCardsMessagesResponse> = arrayListOf()

}
