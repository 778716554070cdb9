/*
 * Nullable title, description, remark and action-button label texts; each defaults to null.
 */
package com.velvitra.api.network.response.orderCreditCard

data class MissingDetails(
    val title: String? = null,
    val description: String? = null,
    val remark: String? = null,
    val actionButton: String? = null
)
