/*
 * Holds minimum and maximum input dates, raw and formatted, plus day-count bounds, all nullable
 * strings.
 */
package com.branotec.bl.model.response.terminalExchange

data class ExtraForiegnCurrencyOrderData(
    val maxInputDate: String? = null,
    val formattedMaxInputDate: String? = null,
    val maxDaysQuantity: String? = null,
    val minDaysQuantity: String? = null,
    val formattedMinInputDate: String? = null,
    val minInputDate: String? = null
)
