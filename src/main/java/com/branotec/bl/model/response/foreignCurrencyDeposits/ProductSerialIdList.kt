/*
 * Wraps a ProductSerialId together with Metadata, both defaulting to null.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class ProductSerialIdList(

	val metadata: Metadata? = null,

	val productSerialId: ProductSerialId? = null
)
