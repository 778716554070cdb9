/*
 * Wraps one untyped value named any, defaulting to null; Metadata holds it as links.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class Links(
	val any: Any? = null
)
