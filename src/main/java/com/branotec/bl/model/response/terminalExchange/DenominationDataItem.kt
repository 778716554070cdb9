/*
 * Pairs a denomination value with a quantity; only the quantity can be reassigned.
 */
package com.branotec.bl.model.response.terminalExchange

data class DenominationDataItem(var denominationQuantity: Int? = null, val denominationValue: Int? = null)
