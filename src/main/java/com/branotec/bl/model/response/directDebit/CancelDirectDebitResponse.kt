/*
 * Read-only response with a direct debit's credited account, amount, payment count and schedule
 * fields, all defaulted so it can be built with no arguments.
 */
package com.branotec.bl.model.response.directDebit

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * The amount and branch number are both nullable, but only the amount defaults to null.
 */
data class CancelDirectDebitResponse(
		val creditedBankNumber: Int = 0,
		val creditedBranchNumber: String? = "",
		val creditedAccountNumber: String = "",
		val creditedAccountName: String = "",
		val standingOrderAmount: String? = null,
		val paymentsNumber: Int = 0,
		val debitDayInMonth: String = "",
		val executingDate: String = "",
		val linkageMethodDescription: String = "",
		val executingFrequencyDescription: String = "",
		val startMonth: String = "",
		val endDate: String = ""
) : BaseFlowResponse()
