/*
 * Pairs a numeric currency code with its list of values; both may be null.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class CurrencyCode(
        val code: Int? = null,
        val values: List<ValuesItem?>? = null
)
