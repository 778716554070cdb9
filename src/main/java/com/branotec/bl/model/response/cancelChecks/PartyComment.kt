/*
 * Holds nullable hidden and disabled strings, with structural equality from the data class.
 */
package com.branotec.bl.model.response.cancelChecks

data class PartyComment(
	val hidden: String? = null,
	val disabled: String? = null
)
