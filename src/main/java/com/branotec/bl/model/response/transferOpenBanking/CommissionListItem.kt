/*
 * Holds one commission line of a transfer response: discount, event, tariff and net amounts with
 * currency details, all nullable and defaulting to null.
 */
package com.branotec.bl.model.response.transferOpenBanking

/**
 * Fields typed Any? hold values with no fixed type, so callers must check the type before use.
 */
data class CommissionListItem(

	val discountAmount: Double? = null,
	val currencyShortedDescription: Any? = null,
	val dptEntry: Any? = null,
	val discountSubEntitlementDescription: String? = null,
	val eventCommissionAmount: Double? = null,
	val tariffValue: Double? = null,
	val commissionCommentDescription: Any? = null,
	val currencySwiftCode: Any? = null,
	val tariffName: String? = null,
	val eventCommissionCounter: Int? = null,
	val currencyLongDescription: Any? = null,
	val commentCodes: Any? = null,
	val netCommissionAmount: Int? = null,
	val currencyCode: String? = null
)
