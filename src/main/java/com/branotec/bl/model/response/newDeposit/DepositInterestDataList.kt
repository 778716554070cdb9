/*
 * Holds one deposit's interest terms, with every rate and percentage kept as a nullable String and
 * several kinds stored as a code paired with a description.
 */
package com.branotec.bl.model.response.newDeposit

/**
 * Each property defaults to null, so an instance can be built from any subset of fields; readers
 * must null-check values before turning them into numbers.
 */
data class DepositInterestDataList(
		val metadata: DepositMetaData? = null,
		val adjustedInterest: String? = null,
		val baseInterestRate: String? = null,
		val interestBaseCode: String? = null,
		val interestBaseDescription: String? = null,
		val interestCalculatingMethodCode: String? = null,
		val interestCalculatingMethodDescription: String? = null,
		val interestTypeCode: String? = null,
		val interestTypeDescription: String? = null,
		val linkageBaseDescription: String? = null,
		val linkagePercent: String? = null,
		val spreadPercent: String? = null,
		val statedAnnualInterestRate: String? = null,
		val variableInterestDescription: String? = null,
		val variableInterestPercent: String? = null
)
