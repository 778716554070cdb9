/*
 * Groups an integer code with a list of RateFixingCodeItem; the list and its entries may be null.
 */
package com.branotec.bl.model.response.terminalExchange

data class RateFixingCode(
    val code: Int? = null,
    val values: List<RateFixingCodeItem?>? = null
)
