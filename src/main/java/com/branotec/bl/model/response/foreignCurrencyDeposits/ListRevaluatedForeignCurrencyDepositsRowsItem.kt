/*
 * Holds one row of a foreign currency deposit listing as a plain value type, with balances, rates,
 * codes paired with descriptions, and each date kept both as an Int and as a formatted String.
 * Every property is nullable, so a row can carry any subset of fields.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

/**
 * Each parameter defaults to null, so an empty row can be built with no arguments. The data class
 * bases equals, hashCode, copy and toString on all properties. The message property is typed Any?,
 * so callers must check its runtime type before use.
 */
data class ListRevaluatedForeignCurrencyDepositsRowsItem(
	val formattedNextPaymentDate: String? = null,
	val lienIndication: String? = null,
	val warningExistenceSwitch: Int? = null,
	val foreignCurrencyDepositOriginCode: Int? = null,
	val productSerialId: Int? = null,
	val formattedPaymentDate: String? = null,
	val foreignCurrencyDepositCurrentBalanceAmount: Double? = null,
	val revaluatedForeignCurrencyDepositsRowsMsg: Any? = null,
	val timeUnitCode: Int? = null,
	val packageNumber: Int? = null,
	val revaluatedWithdrawalForeignCurrencyDepositBalanceAmount: Double? = null,
	val renewalMethodCode: Int? = null,
	val interestRate: Int? = null,
	val formattedValueDate: String? = null,
	val nextPaymentDate: Int? = null,
	val foreignCurrencyDepositOriginDescription: String? = null,
	val variableInterestDescription: String? = null,
	val periodDescription: String? = null,
	val renewalMethodDescription: String? = null,
	val foreignCurrencyDepositPrincipalBalanceAmount: Double? = null,
	val formattedOriginalValueDate: String? = null,
	val timeUnitDescription: String? = null,
	val periodCounter: Int? = null,
	val valueDate: Int? = null,
	val depositSerialId: Int? = null,
	val paymentDate: Int? = null,
	val originalValueDate: Int? = null,
	val currencyCode: Int? = null,
	val productTypeCode: Int? = null
)
