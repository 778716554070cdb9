/*
 * Holds one nullable summary response, which remains null until a caller sets it.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardSummaryResponse

class OrderCreditCardSummaryObj {
    var orderCreditCardSummaryResponse: OrderCreditCardSummaryResponse? = null
}
