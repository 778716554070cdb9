/*
 * Holds one billing-date entry: collection-term commission details, currency descriptions and a
 * nested commission list, all nullable.
 */
package com.branotec.bl.model.response.transferOpenBanking

/**
 * The four Any? fields need casts before typed use, and every field defaults to null when omitted.
 */
data class CommissionBillingDateListItem(

	val collectionTermMethodDescription: String? = null,
	val collectionTermCommissionTotal: Int? = null,
	val collectionTermCurrencyCode: String? = null,
	val currencySwiftCode: Any? = null,
	val currencyLongDescription: Any? = null,
	val collectionTermCommissionAmountDisplaySwitch: Int? = null,
	val currencyShortedDescription: Any? = null,
	val dptEntry: Any? = null,
	val commissionList: List<CommissionListItem>? = null
)
