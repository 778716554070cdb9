/*
 * Response that pairs metadata with a currency code block; either may be null.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class CurrencyCodeList(
        val metadata: Metadata? = null,
        val currencyCode: CurrencyCode? = null
)
