/*
 * Mutable holder that pairs a credit approval response, null until set, with a list of card
 * messages.
 */
package com.velvitra.features.flows.increaseCredit.model

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditApprovalResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitMessageResponse

class IncreaseCreditLimitStep2Obj {
    var creditApprovalResponse: IncreaseCreditLimitCreditApprovalResponse? = null
    /**
     * The list starts empty, never null.
     */
    var messagesResponse: ArrayList<CreditCardMessagesResponse> = ArrayList()
}
