/*
 * Holds one loan's details as nullable text: payment counts, value and end dates, interest and
 * linkage descriptions, and arrears amounts, dates and rates, each defaulting to null.
 */
package com.branotec.bl.model.response.loansWorld

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every field has a default, so an instance can be built with any subset of values, including
 * none.
 */
data class LoansWorldLoanDetailsResponse(

	val principalNextPaymentNumber: String? = null,

	val originalPrincipalPaymentsNumber: String? = null,

	val interestNextPaymentNumber: String? = null,

	val originalInterestPaymentsNumber: String? = null,

	val valueDate: String? = null,

	val loanEndDate: String? = null,

	val interestTypeDescription: String? = null,

	val currentInterestPercent: String? = null,

	val linkageTypeDescription: String? = null,

	val arrearTotalAmount: String? = null,

	val arrearsStartDate: String? = null,

	val arrearsAmount: String? = null,

	val arrearsInterestPaymentBalance: String? = null,

	val arrearsInterestPercentage: String? = null,

	val arrearsLinkageAmount: String? = null

) : BaseFlowResponse()
