/*
 * Wraps one nullable orderId, null by default, so callers may omit it.
 */
package com.velvitra.api.network.model

data class SubmitOrderIdBody(
    val orderId: String? = null
)
