package com.velvitra.api.network.response.orderCreditCard

/**
 * Title and description pair for an order response; either may be null.
 */
data class SubInfo(val title: String? = null,
              val description: String? = null)
