/*
 * Immutable holder grouping a credit currency code and an integer event amount with a list of
 * denomination items.
 */
package com.branotec.bl.model.request.terminalExchange

import com.branotec.bl.model.TerminalPickCurrencyItem

import java.util.ArrayList

data class TerminalCurrencyDenominationBody(
    val creditCurrencyCode: Int,
    val denominationData: ArrayList<TerminalPickCurrencyItem>,
    val eventAmount: Int
)
