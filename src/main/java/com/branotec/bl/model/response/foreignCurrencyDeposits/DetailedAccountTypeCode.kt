/*
 * Numeric account-type code with its values; the list and its items may be null.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class DetailedAccountTypeCode(
        val code: Int? = null,
        val values: List<ValuesItem?>? = null
)
