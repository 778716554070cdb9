/*
 * Describes one delivery option: a code, a title, message lines, and its cost, discount and total
 * payment, all kept as nullable strings.
 */
package com.velvitra.api.network.response.orderCreditCard

data class CardDeliveryMethod(
    val cardDeliveryMethodCode: String? = null,
    val cardDeliveryMethodTitle: String? = null,
    val cardDeliveryMethodMsg: ArrayList<String>? = null,
    val cardDeliveryMethodCost: String? = null,
    val cardDeliveryMethodDiscount: String? = null,
    val cardDeliveryMethodTotalPayment: String? = null
)
