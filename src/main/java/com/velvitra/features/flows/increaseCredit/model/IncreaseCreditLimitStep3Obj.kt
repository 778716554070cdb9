/*
 * Mutable holder that pairs a final submit response, null until assigned, with a card message list
 * that starts empty.
 */
package com.velvitra.features.flows.increaseCredit.model

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditLastResponse

class IncreaseCreditLimitStep3Obj {
    var creditSubmitResponse: IncreaseCreditLimitCreditLastResponse? = null
    var messagesResponse: ArrayList<CreditCardMessagesResponse> = ArrayList()
}
