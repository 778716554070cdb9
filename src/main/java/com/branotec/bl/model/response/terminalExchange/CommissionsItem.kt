/*
 * Carries one commission entry as eleven nullable strings, each defaulting to null, so any field
 * may be absent from a parsed payload.
 */
package com.branotec.bl.model.response.terminalExchange

/**
 * Amounts, rates and codes stay strings here, so callers must convert them before doing arithmetic
 * or comparisons.
 */
data class CommissionsItem(
	val nisCommissionAmount: String? = null,
	val commissionCommentDescription: String? = null,
	val priceListCommissionOriginDescription: String? = null,
	val dataSign: String? = null,
	val collectionValueDescription: String? = null,
	val eventCommissionRateOrAmount: String? = null,
	val currencyShortedDescription: String? = null,
	val commissionDescription: String? = null,
	val collectionValue: String? = null,
	val commissionCollectionMethodCode: String? = null,
	val commissionCollectionMethodDescription: String? = null
)
