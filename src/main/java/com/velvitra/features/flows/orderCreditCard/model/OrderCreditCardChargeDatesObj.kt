/*
 * Holds one nullable charge-dates response; readers must handle null until it is set.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardChargeDatesResponse

class OrderCreditCardChargeDatesObj {
    var orderCreditCardChargeDatesResponse: OrderCreditCardChargeDatesResponse? = null
}
