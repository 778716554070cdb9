/*
 * Holds one rate fixing entry: an integer code plus two descriptions, all nullable.
 */
package com.branotec.bl.model.response.terminalExchange

data class RateFixingCodeItem(
    val rateFixingDescription: String? = null,
    val rateFixingCode: Int? = null,
    val rateFixingBusinessDescription: String? = null
)
