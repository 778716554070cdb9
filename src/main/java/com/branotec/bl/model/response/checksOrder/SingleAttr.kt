/*
 * Holds two mutable, nullable text flags, each defaulting to null when absent.
 */
package com.branotec.bl.model.response.checksOrder

data class SingleAttr(
	var disabled: String? = null,
	var hidden: String? = null
)
