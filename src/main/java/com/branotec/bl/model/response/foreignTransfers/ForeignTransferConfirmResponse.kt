/*
 * Holds the result of confirming a foreign transfer as one immutable data object that inherits the
 * shared fields of BaseRestResponse. Every property is nullable with a null default, so the object
 * can be built with no arguments, and any value the response lacks simply stays null. Text for the
 * user comes either as single ForeignTransferMessage fields or as the messages list. Fees come as
 * a list of CommissionsItem.
 */
package com.branotec.bl.model.response.foreignTransfers

import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.response.terminalExchange.CommissionsItem

/**
 * Amounts and balances such as deliveryAmount, eventCommissionsTotalAmount and withdrawalBalance
 * are strings, so callers must parse them before doing arithmetic. Currency and method values come
 * in pairs of an Int code and a text description, and executingDate has formattedExecutingDate
 * beside it.
 */
data class ForeignTransferConfirmResponse(
        val amountMessage: ForeignTransferMessage? = null,
        val fullDisclosureMessage: ForeignTransferMessage? = null,
        val bonusMessage: ForeignTransferMessage? = null,
        val message: String? = null,
        val messages: List<ForeignTransferMessage>? = null,
        val partyComment: String? = null,
        val commissions: List<CommissionsItem>? = null,
        val currencyLongDescription: String? = null,
        val currencySwiftCode: String? = null,
        val debitDetailedAccountTypeCode: Int? = null,
        val creditDetailedAccountTypeCode: Int? = null,
        val creditDetailedAccountTypeDescription: String? = null,
        val foreignCurrencyCommissionsTotalAmountFieldShortMessageText: String? = null,
        val eventCommissionsTotalAmount: String? = null,
        val debitDetailedAccountTypeDescription: String? = null,
        val withdrawalBalance: String? = null,
        val calculatedDebitEventAmount: String? = null,
        val debitCurrencySwiftDescription: String? = null,
        val commissionCollectionMethodCode: Int? = null,
        val commissionCurrencCode: Int? = null,
        val commissionCollectionMethodDescription: String? = null,
        val debitCurrencyLongDescription: String? = null,
        val debitCurrencyCode: Int? = null,
        val deliveryAmount: String? = null,
        val creditCurrencyCode: Int? = null,
        val creditCurrencyLongDescription: String? = null,
        val creditCurrencySwiftDescription: String? = null,
        val debitCurrencyShortedDescription: String? = null,
        val payingAccountNumber: String? = null,
        val payingBranchNumber: String? = null,
        val payingAccountName: String? = null,
        val creditedBankNumber: String? = null,
        val creditedBankName: String? = null,
        val creditedBranchNumber: String? = null,
        val creditedAccountNumber: String? = null,
        val creditedAccountName: String? = null,
        val languageCode: Int? = null,
        val transferContinuationMethodCode: Int? = null,

        val attentionMessage: ForeignTransferMessage? = null,
        val executingDate: String? = null,
        val formattedExecutingDate: String? = null
)  : BaseRestResponse()
