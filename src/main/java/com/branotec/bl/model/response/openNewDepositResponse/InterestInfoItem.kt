/*
 * Holds one interest entry of a deposit response: rates and percentages as Double, codes, periods
 * and the package end date as Int, and descriptions as String, across 21 nullable properties.
 */
package com.branotec.bl.model.response.openNewDepositResponse

/**
 * Every property defaults to null, so any subset can be supplied; linkageBaseDescription is typed
 * Any, so no type is enforced on it.
 */
data class InterestInfoItem(
	val metadata: Metadata? = null,
	val periodUntilNextEvent: Int? = null,
	val depositInterestRate: Double? = null,
	val linkageBaseCode: Int? = null,
	val variableInterestDescription: String? = null,
	val linkageBaseDescription: Any? = null,
	val timeUnitCode: Int? = null,
	val packageEndDate: Int? = null,
	val statedAnnualInterestRate: Double? = null,
	val linkagePercent: Double? = null,
	val packageNumber: Int? = null,
	val interestCommentText: String? = null,
	val interestBaseCode: Int? = null,
	val interestTypeCode: Int? = null,
	val interestBaseDescription: String? = null,
	val adjustedInterest: Double? = null,
	val baseInterestRate: Double? = null,
	val spreadPercent: Double? = null,
	val ratePercentFactor: Double? = null,
	val interestTypeDescription: String? = null,
	val periodRangeDescription: String? = null
)
