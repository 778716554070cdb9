/*
 * Mutable holder for currency, debit, commission and rate-fixing codes, an amount and denomination
 * items; any field may stay at its default.
 */
package com.branotec.bl.model.request.terminalExchange

import com.branotec.bl.model.TerminalPickCurrencyItem

import java.math.BigDecimal
import java.util.ArrayList

data class TerminalExchangeBodyStep3(
    var creditCurrencyCode: Int? = null,
    var commissionCollectionMethodCode: String? = null,
    var debitCurrencyCode: Int? = null,
    var debitDetailedAccountTypeCode: Int? = null,
    var debitMethodCode: Int? = null,
    var denominationQuantity: Int? = 0,
    var denominationValue: Int? = 0,
    var rateFixingCode: Int? = null,
    var eventAmount: BigDecimal? = null,
    var denominationData: ArrayList<TerminalPickCurrencyItem>? = null
)
