/*
 * Pairs an optional title with an optional list of message strings.
 */
package com.velvitra.api.network.response.orderCreditCard

data class AdditionalInfo(
    val title: String? = null,
    val messages: ArrayList<String>? = null
)
