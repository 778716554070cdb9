/*
 * Holds a nullable list of currency amounts for booked balances.
 */
package com.branotec.bl.model.response.cardsWorld

data class AccountBookedBalances (
    val currencyAmount: ArrayList<CurrencyAmount>? = null
)
