/*
 * Wraps one nullable string field, hidden, which defaults to null.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class BeneficiaryName(

	val hidden: String? = null
)
