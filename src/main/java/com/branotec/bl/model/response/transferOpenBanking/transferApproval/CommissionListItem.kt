/*
 * Immutable value holder for one commission line: tariff name and value, event amount and counter,
 * net amount, discount and currency code.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

/**
 * All properties default to null, and several are typed Any?, so callers must check types before
 * use.
 */
data class CommissionListItem(

	val discountAmount: Int? = null,

	val currencyShortedDescription: Any? = null,

	val dptEntry: Any? = null,

	val discountSubEntitlementDescription: Any? = null,

	val eventCommissionAmount : Double? = null,

	val tariffValue : Double? = null,

	val commissionCommentDescription: Any? = null,

	val currencySwiftCode: Any? = null,

	val tariffName: String? = null,

	val eventCommissionCounter: Int? = null,

	val currencyLongDescription: Any? = null,

	val commentCodes: Any? = null,

	val netCommissionAmount : Double? = null,

	val currencyCode: String? = null
)
