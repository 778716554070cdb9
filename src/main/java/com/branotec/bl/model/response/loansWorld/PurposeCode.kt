/*
 * Pairs a numeric code with its description, both optional and mutable.
 */
package com.branotec.bl.model.response.loansWorld

data class PurposeCode (
		var code: Int? = null,

		var desc: String? = null
)
