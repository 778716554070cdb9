/*
 * Holds one untyped nullable value, so any value fits here.
 */
package com.branotec.bl.model.response.scanChecks

data class Links(

	val any: Any? = null
)
