/*
 * Wraps one debit month in a required, non-null string with no default.
 */
package com.branotec.bl.model.response.cardsWorld

data class MonthList(val debitMonth: String)
