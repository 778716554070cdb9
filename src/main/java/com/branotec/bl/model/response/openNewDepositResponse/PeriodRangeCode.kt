/*
 * Pairs an optional code with an optional list of values, both defaulting to null.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class PeriodRangeCode(
    val code: String? = null,
    val values: List<ValuesItem>? = null
)
