/*
 * Holds one loan's details as an immutable data class.
 */
package com.branotec.bl.model.response.loansWorld

import com.ralraro.requests.repayment.wso2.CurrencyCodeResponse

/**
 * Only principalAmount is non-null; it is a String, unlike the Double amounts.
 */
data class LoanDataWSO2(

	val creditTypeDescription: String?,
	val nextPaymentAmount: Double?,
	val nextPaymentDate: String?,
	val totalDebt: Double?,
	val principalAmount: String,
	val loanTypeCode: TypeCode?,
	val loanSN: String?,
	val beneficiaryName: String?,
	val graceQuantityDescription: String?,
	val currencyCode: CurrencyCodeResponse?,
	val creditAccountType: String?

)
