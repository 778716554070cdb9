/*
 * Bundles an expiration date string with lists of credit card entries and card messages in one
 * mutable holder.
 */
package com.velvitra.features.flows.increaseCredit.model

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardsArrayListResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitMessageResponse

class IncreaseCreditLimitLobbyObj {
    var expirationDate: String = ""
    /**
     * Lists start empty rather than null, so callers can add to them or iterate them without null
     * checks.
     */
    var creditCardsResponse: ArrayList<IncreaseCreditLimitCreditCardsArrayListResponse> = ArrayList()
    var messagesResponse: ArrayList<CreditCardMessagesResponse> = ArrayList()
}
