/*
 * Card amounts are held as text; only the chosen revaluation currency is mutable and nullable.
 */
package com.branotec.bl.model

data class TransactionCardItem(
        val id: Int,
        val amount: String,
        val belowAmount: String,
        val totalAmount: String,
        val currencyCode: Int,
        var chosenRevaluationCurrencyCode: Int? = null
)
