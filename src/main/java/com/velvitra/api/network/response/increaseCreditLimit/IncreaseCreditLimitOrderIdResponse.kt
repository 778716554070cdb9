/*
 * Wraps a single nullable order id, which defaults to null when absent.
 */
package com.velvitra.api.network.response.increaseCreditLimit

data class IncreaseCreditLimitOrderIdResponse(
    val orderId: String? = null
)
