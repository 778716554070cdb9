/*
 * Pairs a nullable branches list with a nullable delivery-methods response. Both start null and
 * are set independently.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.BranchesList
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardDeliveryMethodsResponse

class OrderCreditCardDeliveryMethodsObj {
    var branchesList: BranchesList? = null
    var orderCreditCardDeliveryMethodsResponse: OrderCreditCardDeliveryMethodsResponse? = null
}
