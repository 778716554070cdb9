/*
 * Pairs a commission collection method code with its description, both held as nullable strings
 * that default to null.
 */
package com.branotec.bl.model.response.terminalExchange

data class CommissionItem(

	val commissionCollectionMethodCode: String? = null,

	val commissionCollectionMethodDescription: String? = null
)
