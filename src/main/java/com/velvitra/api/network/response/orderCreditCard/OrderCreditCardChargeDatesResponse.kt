/*
 * Texts plus a list of ChargesDay entries; an absent list stays null, not empty.
 */
package com.velvitra.api.network.response.orderCreditCard

import java.util.ArrayList

data class OrderCreditCardChargeDatesResponse(
    val title: String? = null,
    val message: String? = null,
    val comment: String? = null,
    val chargesDay: ArrayList<ChargesDay>? = null
)
