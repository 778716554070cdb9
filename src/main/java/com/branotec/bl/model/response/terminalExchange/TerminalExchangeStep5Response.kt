/*
 * A plain data holder of values for one step of an exchange flow: debit and credit currencies and
 * their codes, rates, raw and formatted dates, beneficiary and phone details, commissions and
 * several message objects, with no logic of its own. It extends BaseFlowResponse, so it can be
 * passed wherever that base type is expected.
 */
package com.branotec.bl.model.response.terminalExchange

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every parameter defaults to null, so an instance can be built from any subset of fields and
 * callers must null-check each one. The generated equals, hashCode and copy cover only these
 * constructor properties, not state from BaseFlowResponse. formattedExecutingDate and
 * beneficiaryPartyLongId are typed Any? and need a type check before use. debitCurrencyCode is
 * Int? while creditCurrencyCode is String?, so comparing them needs a conversion.
 */
data class TerminalExchangeStep5Response(
    val formattedRateDate: String? = null,
    val executingTime: String? = null,
    val rateDate: String? = null,
    val beneficiaryPhoneNumberPrefix: String? = null,
    val formattedDeliveryDate: String? = null,
    val calculatedDebitEventAmount: String? = null,
    val executingDate: String? = null,
    val commissions: List<CommissionsItem>? = null,
    val amountMessage: AmountMessage? = null,
    val beneficiaryPhoneNumber: String? = null,
    val beneficiaryFullName: String? = null,
    val rateFixingDescription: String? = null,
    val commissionCollectionMethodCode: String? = null,
    val formattedValueDate: String? = null,
    val bonusMessage: BonusMessage? = null,
    val debitDetailedAccountTypeCode: String? = null,
    val fullDisclosureMessage: FullDisclosureMessage? = null,
    val creditCurrencySwiftDescription: String? = null,
    val commissionCurrencCode: String? = null,
    val automaticCancellationDaysNumber: String? = null,
    val phoneNumber: String? = null,
    val creditCurrencyLongDescription: String? = null,
    val currencyLongDescription: String? = null,
    val debitCurrencyCode: Int? = null,
    val currencyRateMessages: CurrencyRateMessages? = null,
    val beneficiaryEnglishLastName: String? = null,
    val beneficiaryEnglishFirstName: String? = null,
    val timer: String? = null,
    val beneficiaryPartyShortId: String? = null,
    val currencySwiftCode: String? = null,
    val eventAmount: String? = null,
    val commissionCollectionMethodDescription: String? = null,
    val commissionsTitle: String? = null,
    val deliveryDate: String? = null,
    val formattedExecutingDate: Any? = null,
    val debitCurrencyLongDescription: String? = null,
    val debitDetailedAccountTypeDescription: String? = null,
    val commissionMessage: CommissionMessage? = null,
    val creditCurrencyCode: String? = null,
    val phoneNumberPrefix: String? = null,
    val beneficiaryPartyLongId: Any? = null,
    val branchNumber: String? = null,
    val eventCommissionsTotalAmount: String? = null,
    val valueDate: String? = null,
    val accountNumber: String? = null,
    val debitCurrencySwiftDescription: String? = null,
    val foreignCurrencyOrderSerialNumber: String? = null,
    val currencyRate: String? = null
) : BaseFlowResponse()
