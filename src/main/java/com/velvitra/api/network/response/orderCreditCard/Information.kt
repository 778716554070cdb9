/*
 * Nullable title and description texts, plus a second additional-info pair.
 */
package com.velvitra.api.network.response.orderCreditCard

data class Information(
    val title: String? = null,
    val description: String? = null,
    val additionalInfoTitle: String? = null,
    val additionalInfoDescription: String? = null
)
