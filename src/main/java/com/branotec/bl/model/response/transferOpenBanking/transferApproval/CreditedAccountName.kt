/*
 * Wraps one optional string named hidden, null by default.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class CreditedAccountName(
	val hidden: String? = null
)
