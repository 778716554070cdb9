/*
 * Groups deposit attributes; here the only one is a nullable currency code block.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class Attributes(
        val currencyCode: CurrencyCode? = null
)
