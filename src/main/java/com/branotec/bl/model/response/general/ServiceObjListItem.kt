/*
 * Holds nullable product and subscription status values, and every field defaults to null.
 */
package com.branotec.bl.model.response.general

data class ServiceObjListItem(

	val statusDescription: String? = null,

	val productId: Int? = null,

	val subscriptionStatusCode: Int? = null,

	val productName: String? = null
)
