/*
 * Wraps a single optional string field that defaults to null.
 */
package com.ralraro.response.loan

data class UtilizationPartyBalanceAmount(
    val hidden: String? = null
)
