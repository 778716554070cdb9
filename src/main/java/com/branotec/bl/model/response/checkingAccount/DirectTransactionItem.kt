/*
 * Row flagged by isHeader, the one required field; the rest default to null.
 */
package com.branotec.bl.model.response.checkingAccount

data class DirectTransactionItem(
    val isHeader: Boolean,
    val directItem: DirectTransactionsRespond? = null,
    val originalEventCreateDate: String? = null,
    val referenceNumber: String? = null
)
