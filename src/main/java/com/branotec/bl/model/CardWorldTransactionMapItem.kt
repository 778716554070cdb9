/*
 * Mutable state for one card, identified by its suffix: current and previous month transaction
 * responses, the client's current month, request and empty-state flags.
 */
package com.branotec.bl.model

import com.branotec.bl.model.response.cardsWorld.CardWorldTransactionResponse

data class CardWorldTransactionMapItem(
    var cardSuffix: String,
    var cardTransactionResponse: CardWorldTransactionResponse? = null,
    var ifRequestTrigger: Boolean = false,
    var emptySate: Boolean = false,
    var currentMonthClient: String? = null,
    var prevMonthResponse: CardWorldTransactionResponse? = null,
    var upCard: UpCard? = null
)
