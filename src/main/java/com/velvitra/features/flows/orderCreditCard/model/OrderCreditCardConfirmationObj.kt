/*
 * Holds one nullable confirmation response, which remains null until a caller sets it.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardConfirmationResponse

class OrderCreditCardConfirmationObj {
    var orderCreditCardConfirmationResponse: OrderCreditCardConfirmationResponse? = null
}
