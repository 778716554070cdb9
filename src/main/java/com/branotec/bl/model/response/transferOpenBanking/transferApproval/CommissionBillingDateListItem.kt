/*
 * Immutable value holder for one billing entry: a commission total, method description and
 * currency fields, plus optional CommissionListItem details.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

/**
 * Every property defaults to null, so any subset can be supplied.
 */
data class CommissionBillingDateListItem(

	val collectionTermMethodDescription: String? = null,

	val collectionTermCommissionTotal : Double? = null,

	val collectionTermCurrencyCode: String? = null,

	val currencySwiftCode: Any? = null,

	val currencyLongDescription: Any? = null,

	val collectionTermCommissionAmountDisplaySwitch: Int? = null,

	val currencyShortedDescription: Any? = null,

	val dptEntry: Any? = null,

	val commissionList: List<CommissionListItem>? = null
)
