/*
 * Groups the codes, descriptions and rates of one interest entry as nullable properties that
 * default to null, so an instance can be built with any subset of values.
 */
package com.branotec.bl.model.request.openNewDeposit

/**
 * adjustedInterest and baseInterestRate here are plain Doubles, not the same-named classes in this
 * package.
 */
data class DepositInterestDataListItem(
	val metadata: Metadata? = null,
	val variableInterestDescription: String? = null,
	val linkageBaseDescription: Any? = null,
	val interestCalculatingMethodCode: Int? = null,
	val statedAnnualInterestRate: Double? = null,
	val linkagePercent: Int? = null,
	val variableInterestPercent: Int? = null,
	val interestBaseCode: Int? = null,
	val interestTypeCode: Int? = null,
	val interestBaseDescription: String? = null,
	val adjustedInterest: Double? = null,
	val baseInterestRate: Double? = null,
	val spreadPercent: Double? = null,
	val interestCalculatingMethodDescription: Any? = null,
	val interestTypeDescription: String? = null
)
