/*
 * Wraps one untyped nullable value, so callers must cast it before use.
 */
package com.branotec.bl.model.response.cancelChecks

data class Links(
	val any: Any? = null
)
