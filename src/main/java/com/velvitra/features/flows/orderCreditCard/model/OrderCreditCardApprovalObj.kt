/*
 * Holds one nullable approval response, which stays null until a caller assigns it.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardApprovalResponse

class OrderCreditCardApprovalObj {
    var orderCreditCardApprovalResponse: OrderCreditCardApprovalResponse? = null
}
