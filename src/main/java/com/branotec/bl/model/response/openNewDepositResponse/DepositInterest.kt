/*
 * Holds one deposit interest record: optional metadata, dates, and rate and percentage figures,
 * all nullable strings kept as given, never parsed to numbers.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class DepositInterest(
		val metadata : DepositInterestMetadata? = null,
		var startDate : String? = null,
		var endDate : String? = null,
		var interestBaseDescription : String? = null,
		var baseInterestRate : String? = null,
		var statedAnnualInterestRate : String? = null,
		var adjustedInterest : String? = null,
		var interestTypeDescription : String? = null,
		var spreadPercent : String? = null,
		var variableInterestPercent : String? = null,
		var linkagePercent : String? = null
)
