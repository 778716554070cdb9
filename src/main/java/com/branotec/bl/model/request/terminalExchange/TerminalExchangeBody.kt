/*
 * Mutable holder whose two fields both default to null, so either may be left unset.
 */
package com.branotec.bl.model.request.terminalExchange

import java.math.BigDecimal

data class TerminalExchangeBody (
        var creditCurrencyCode: Int ? = null,
        var eventAmount: BigDecimal ? = null
)
