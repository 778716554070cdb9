package com.velvitra.api.network.response.orderCreditCard

/**
 * Title and list of messages for an empty state; either may be null.
 */
data class ZeroState(val title: String? = null,
                val messages: ArrayList<String>? = null)
