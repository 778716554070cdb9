/*
 * Wraps an account's booked balances, which default to null when absent.
 */
package com.branotec.bl.model.response.cardsWorld

data class Accounts (
    val accountBookedBalances: AccountBookedBalances? = null
)
