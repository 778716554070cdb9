/*
 * Data class that carries the values of one deposit-flow step response, including amounts, dates,
 * renewal settings, interest data and codes, as a subtype of BaseFlowResponse.
 */
package com.branotec.bl.model.response.newDeposit

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every property defaults to null, so a response missing a field still constructs and callers must
 * null-check. Only minDepositAmount is var and can be reassigned after creation. Most amounts and
 * dates are kept as Strings, so any arithmetic or comparison needs parsing first.
 */
data class DepositStep1Response(
	var minDepositAmount: Int? = null,
	val depositingAmount: String? = null,
	val validityDate: String? = null,
	val productFreeText: String? = null,
	val depositInterestDataList: ArrayList<DepositInterestDataList>? = null,
	val formatBranchAccount: String? = null,
	val fullProductName: String? = null,
	val hebrewPurposeDescription: String? = null,
	val objectiveAmount: String? = null,
	val objectiveDate: String? = null,
	val formattedObjectiveDate: String? = null,
	val standingOrderAmount: String? = null,
	val minStandingOrderAmount: String? = null,
	val maxStandingOrderAmount: String? = null,
	val periodUntilNextEvent: String? = null,
	val periodRangeDescription: String? = null,
	val nextExitDate: String? = null,
	val productRenewalIndication: Int? = null,
	val requestedRenewalNumber: String? = null,
	val maxRenewalNumber: String? = null,
	val timeTypeCode: String? = null,
	val interestCreditedMethodCode: InterestCredited? = null,
	val interestPaymentCode: InterestPayment? = null,
	val formattedNextExitDate: String? = null,
	val formattedValidityDate: String? = null,
) : BaseFlowResponse()
