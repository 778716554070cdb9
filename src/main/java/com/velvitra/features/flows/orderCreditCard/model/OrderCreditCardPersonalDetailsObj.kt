/*
 * Holds one nullable personal-details response, which stays null until a caller assigns it.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardPersonalDetailsResponse

class OrderCreditCardPersonalDetailsObj {
    var orderCreditCardPersonalDetailsResponse: OrderCreditCardPersonalDetailsResponse? = null
}
