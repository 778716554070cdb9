/*
 * A future transaction's date, activity, reference, debit-credit code and amounts, all nullable
 * and null by default.
 */
package com.branotec.bl.model

data class NonPendingFutureTransaction(
    val eventDate: String? = null,
    val transactionActivity: TransactionActivity? = null,
    val referenceNumber: String? = null,
    val debitCreditCode: Int? = null,
    val eventAmount: ArrayList<EventAmount>? = null
)
