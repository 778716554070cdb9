/*
 * Pairs an integer currency code, which defaults to NO_DEFAULT_CURRENCY, with an optional list of
 * CurrencyValue entries.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class CurrencyCode(
        val code :Int = NO_DEFAULT_CURRENCY,
        var value :List<CurrencyValue>?=null
)
