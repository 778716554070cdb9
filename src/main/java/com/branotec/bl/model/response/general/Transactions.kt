/*
 * Describes one transaction entry with its type, dates, amounts and balance; every field is
 * nullable and defaults to null.
 */
package com.branotec.bl.model.response.general

data class Transactions(
	val transactionType: String? = null,
	val validityDate: String? = null,
	val activityDescription: String? = null,
	val currentBalance: Double? = null,
	val eventActivityTypeCode: Int? = null,
	val eventAmount: Double? = null
)
