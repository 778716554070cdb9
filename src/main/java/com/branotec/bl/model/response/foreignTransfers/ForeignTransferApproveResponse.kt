/*
 * Holds the result of approving a foreign transfer as one immutable value that extends
 * BaseRestResponse. Account, bank, currency, date and amount details sit beside nested
 * ForeignTransferMessage entries for amount, bonus and disclosure texts, plus a list of
 * CommissionsItem commissions. Most amounts, including deliveryAmount and
 * eventCommissionsTotalAmount, are kept as strings, while withdrawalBalance is a Double, so any
 * arithmetic needs parsing first.
 */
package com.branotec.bl.model.response.foreignTransfers

import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.base.metadata.Metadata
import com.branotec.bl.model.response.terminalExchange.CommissionsItem

/**
 * Every parameter has a default, so Kotlin also emits a no-argument JVM constructor and any subset
 * of fields can be passed. Absent values read as null, except creditCurrencyCode and
 * creditedBankNumber, which are non-null and read -1; callers must test those two against -1
 * rather than null. As a data class, its equals, hashCode and copy cover all of these properties.
 */
data class ForeignTransferApproveResponse(
        val eventReferenceNumber: String? = null,
        val debitCurrencyCode: Int? = null,
        val executingTime: String? = null,
        val metadata: Metadata? = null,
        val creditedBranchNumber: String? = null,
        val deliveryAmount: String? = null,
        val transferContinuationMethodCode: Int? = null,
        val formattedDeliveryDate: String? = null,
        val calculatedDebitEventAmount: String? = null,
        val currencySwiftCode: String? = null,
        val creditDetailedAccountTypeDescription: String? = null,
        val creditedAccountName: String? = null,
        val commissions: List<CommissionsItem>? = null,
        val commissionCollectionMethodDescription: String? = null,
        val executingDate: String? = null,
        val pdfDisplayTimingCode: Int? = null,
        val creditedBankName: String? = null,
        val amountMessage: ForeignTransferMessage? = null,
        val deliveryDate: String? = null,
        val debitCurrencyLongDescription: String? = null,
        val formattedExecutingDate: String? = null,
        val debitDetailedAccountTypeDescription: String? = null,
        val commissionCollectionMethodCode: Int? = null,
        val creditedAccountNumber: String? = null,
        val creditCurrencyCode: Int = -1,
        val bonusMessage: ForeignTransferMessage? = null,
        val foreignCurrencyCommissionsTotalAmountFieldShortMessageText: String? = null,
        val debitDetailedAccountTypeCode: Int? = null,
        val eventNumber: Int? = null,
        val fullDisclosureMessage: ForeignTransferMessage? = null,
        val creditDetailedAccountTypeCode: Int? = null,
        val eventCommissionsTotalAmount: String? = null,
        val creditCurrencySwiftDescription: String? = null,
        val message: Any? = null,
        val languageCode: Int? = null,
        val commissionCurrencCode: Int? = null,
        val payingAccountName: String? = null,
        val payingAccountNumber: Int? = null,
        val creditCurrencyLongDescription: String? = null,
        val withdrawalBalance: Double? = null,
        val currencyLongDescription: String? = null,
        val debitCurrencyShortedDescription: String? = null,
        val creditedBankNumber: Int = -1,
        val debitCurrencySwiftDescription: String? = null,
        val messages: List<ForeignTransferMessage>? = null,
        val partyComment: String? = null,
        val payingBranchNumber: String? = null
) : BaseRestResponse()
