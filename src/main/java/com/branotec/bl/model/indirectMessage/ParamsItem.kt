/*
 * Holds one name/value pair from a banner item's params list; both are nullable.
 */
package com.branotec.bl.model.indirectMessage

data class ParamsItem(
	val name: String? = null,
	val value: String? = null)
