/*
 * Holds a loan request's values in one data class whose constructor parameters all have defaults,
 * so an instance can be built from any subset of them.
 */
package com.ralraro.response.loan

import com.google.gson.JsonArray
import com.ralraro.response.loan.wso2.GraceRangeInMonth

/**
 * The var properties, such as the amount and period limits, first payment dates and messages, can
 * be reassigned after construction, while val ones stay fixed. Equality, hashing and copy cover
 * every property. bothSexesAmountMessages stays a raw Gson JsonArray and
 * loanRequestedPurposeDescription is typed Any?, so neither has a fixed structure.
 */
data class PutLoanRequest(

		val metadata: Metadata? = null,

		val serviceCode: Int? = null,

		var possibleMinLoanAmount: Int? = null,

		var loanMinPeriod: Int? = null,

		var firstPaymentDate: String? = null,

		val requestedLoanPeriod: Int? = null,

		val messageReceiveIndication: String? = null,

		var phoneNumbers: List<PhoneNumbersItem>? = null,

		val loanRequestedPurposeDescription: Any? = null,

		val messageDescriptions: List<String>? = null,

		var loanPurpose: LoanPurpose? = null,

		val adjustedInterestRate: Double? = null,

		var requestedLoanAmount: Double? = null,

		val interestRate: Double? = null,

		var periodCommentText: String? = null,

		val phoneNumberPrefix: PhoneNumberPrefix? = null,

		var possibleMinFirstPaymentDate: String? = null,

		var loanMaxPeriod: Int? = null,

		val fyiMessage: List<FyiMessageItem>? = null,

		var possibleMaxFirstPaymentDate: String? = null,

		val phoneNumber: Int? = null,

		val primeSpreadRate: Double? = null,

		var possibleMaxLoanAmount: Int? = null,

		var messages: List<MessagesItem>? = null,

		var amountCommentText: String? = null,

		val unitedCreditTypeCode: Int? = null,

		val secondarySymbolization: Int? = null,

		var creditOfferId: String? = "",

		var bothSexesAmountMessages: JsonArray? = null,

	var graceRangeInMonth: GraceRangeInMonth? = null

)
