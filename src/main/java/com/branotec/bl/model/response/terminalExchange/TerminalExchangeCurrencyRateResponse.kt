/*
 * Holds one currency rate result as nullable strings that default to null, so it builds from any
 * subset of fields and extends BaseFlowResponse.
 */
package com.branotec.bl.model.response.terminalExchange

import com.branotec.bl.model.base.BaseFlowResponse

data class TerminalExchangeCurrencyRateResponse(
    val fullRepresentativeCurrencyRate: String? = null,
    val fullForeignCurrencyRate: String? = null,
    val currencyUnitsQuantity: String? = null,
    val determinatedRate: String? = null,
    val currencyCode: String? = null
) : BaseFlowResponse()
