/*
 * Describes one debit transaction: its dates and reference as strings, the original amount, and
 * the nested debited amount with currency.
 */
package com.branotec.bl.model.response.directDebit

data class DebitTransactions(val transactionDate: String,
                             val debitDate: String,
                             val merchantName: String,
                             val transactionReference: String,
                             val originalAmount: Double,
                             val debitAmountOffsetDiscount: DebitAmountOffsetDiscount
)
