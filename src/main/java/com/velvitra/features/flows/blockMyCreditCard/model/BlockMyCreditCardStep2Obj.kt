/*
 * Mutable holder for a nullable count-days-to-block response plus a message list. The list starts
 * empty, so only dataResponse needs a null check.
 */
package com.velvitra.features.flows.blockMyCreditCard.model

import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCountDaysToBlockResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsMessagesResponse

import java.util.ArrayList

class BlockMyCreditCardStep2Obj {

    var dataResponse: BlockMyCreditCardCountDaysToBlockResponse? = null
    var messagesResponse: ArrayList<BlockMyCreditCardCreditCardsMessagesResponse> = arrayListOf()

}
