/*
 * Holds one flow response as an immutable value with no logic of its own. Every property is
 * nullable and defaults to null, so an instance can be built from a payload that sets any subset
 * of them. Amounts and dates stay as strings and are neither parsed nor checked here.
 */
package com.branotec.bl.model.response.terminalExchange

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * As a data class, its generated equals, hashCode, toString and copy use only these constructor
 * properties, so state inherited from BaseFlowResponse is left out of them. Adding, removing or
 * reordering a field here changes equality and the positional componentN order.
 */
data class TerminalGeneralResponse(

	val commissionCollectionMethodCode: CommissionCollectionMethodCode? = null,

	val debitCurrencyCode: Int? = null,

	val creditCurrencyCode: CreditCurrencyCode? = null,

	val debitDetailedAccountTypeCode: Int? = null,

	val currencyAccounts: List<CurrencyAccount>? = null,

	val debitMethodDescription: String? = null,

	val denominationData: List<DenominationDataItem>? = null,

	val accountLinkDisplaySwitch: Int? = null,

	val outputArrayRecordSum7: Int? = null,

	val banknoteLinkDisplaySwitch: Int? = null,

	val outputArrayRecordSum6: Int? = null,

	val debitMethodCode: DebitMethodCode? = null,

	val eventAmount: String? = null,

	val outputArrayRecordSum5: Int? = null,

	val debitCurrencySwiftDescription: String? = null,

	val currencyAccountTypeWithdrawalBalanceAmount: String? = null,

	val amountMessage: AmountMessage? = null,

	val errorParamsData: ErrorParamsData? = null,

	val debitCurrencyLongDescription: String? = null,

	val debitDetailedAccountTypeDescription: String? = null,

	val deliveryDate: String? = null,

	val foreignCurrencyOrderSerialNumber: String? = null,

	val beneficiaryFullName: String? = null,

	val calculatedDebitEventAmount: String? = null,

	val rateFixingCode: RateFixingCode? = null,

	val creditCurrencyLongDescription: String? = null
) : BaseFlowResponse()
