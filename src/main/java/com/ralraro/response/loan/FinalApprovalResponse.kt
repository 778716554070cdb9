/*
 * Holds a loan's final-approval data as one value object in which every field is nullable. Several
 * date and time values come as an Int next to a formatted String version.
 */
package com.ralraro.response.loan

/**
 * Every property defaults to null, so an instance can be built with only some fields. Each list
 * and each list element may also be null. The var properties can be set after construction, while
 * the rest are fixed once created.
 */
data class FinalApprovalResponse(
	var formattedLoanEndDate : String? = null,
	val executingTime: Int? = null,
	val loanDataPrincipalPayments: List<LoanDataPrincipalPaymentsItem?>? = null,
	val metadata: Metadata? = null,
	val formattedExecutingTime: String? = null,
	val serviceCode: Int? = null,
	val loanDataBorrower: List<LoanDataBorrowerItem?>? = null,
	val formattedLoanRequestCreateTimestamp: String? = null,
	val loanDataSignatures: List<LoanDataSignaturesItem?>? = null,
	var loanDataForPB : LoanDataForPB? = null,
	val paymentAmount: Int? = null,
	val loanDataAdjustedInterestRates: List<LoanDataAdjustedInterestRatesItem?>? = null,
	var formattedRequestedPaymentDate : String? = null,
	val requestedPaymentDate: Int? = null,
	val loanDataPayments: List<LoanDataPaymentsItem?>? = null,
	var loanRequestedPurposeDescription : String? = null,
	var periodInMonths : Int? = null,
	val creditProductDescription: String? = null,
	val loanPurpose: Int? = null,
	var loanPurposeNdl : LoanPurpose? = null,
	val loanRequestCreateTimestamp: Int? = null,
	val loanEndDate: Int? = null,
	val loanDataFrequencies: List<LoanDataFrequenciesItem?>? = null,
	val loanDataGuarantors: List<Any?>? = null,
	var fyiMessage : List<FyiMessageItem?>? = null,
	val creditSerialNumber: Int? = null
)
