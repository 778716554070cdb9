/*
 * Pairs a nullable string code with an optional list of ValuesItem entries.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class InterestTypeCode(
    val code: String? = null,
    val values: List<ValuesItem>? = null
)
