/*
 * Holds a currency code and its description, both null when not set.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class CurrencyValue(
        val currencyCode :Int? = null,
        val currencyCodeDescription :String? = null
)
