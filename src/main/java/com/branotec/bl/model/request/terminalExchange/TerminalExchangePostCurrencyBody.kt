/*
 * Holds nullable integer credit currency and debit method codes, both null by default.
 */
package com.branotec.bl.model.request.terminalExchange

data class TerminalExchangePostCurrencyBody(
    var creditCurrencyCode : Int? = null,
    var debitMethodCode : Int? = null
)
