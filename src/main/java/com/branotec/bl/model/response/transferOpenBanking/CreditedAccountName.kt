/*
 * Wraps one optional string, hidden, that belongs to a credited account name.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class CreditedAccountName(

	val hidden: String? = null
)
