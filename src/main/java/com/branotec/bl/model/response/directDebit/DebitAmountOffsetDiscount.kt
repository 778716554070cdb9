/*
 * Holds a debit amount with its numeric currency code and short label; the longer descriptions are
 * mutable and start null.
 */
package com.branotec.bl.model.response.directDebit

data class DebitAmountOffsetDiscount(val amount: Double,
                                     val currency: Int,
                                     val currencyShortDescription: String,
                                     var currencyDescription: String? = null,
                                     var currencySwiftDescription: String? = null
)
