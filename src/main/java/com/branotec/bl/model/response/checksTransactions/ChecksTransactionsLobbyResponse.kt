/*
 * Holds a payload with a PDF link, a page size, transaction items, retrieval data, and untyped
 * comment and message lists, where every field defaults to null.
 */
package com.branotec.bl.model.response.checksTransactions

import com.branotec.bl.model.response.checkingAccount.RetrievalTransactionData
import com.branotec.bl.model.response.checkingAccount.TransactionsItem

data class ChecksTransactionsLobbyResponse(
    val pdfUrl: String? = null,
    val comments: ArrayList<Any>? = null,
    val numItemsPerPage: Int? = null,
    val transactions: ArrayList<TransactionsItem>? = null,
    val message: ArrayList<Any>? = null,
    val retrievalTransactionData: RetrievalTransactionData? = null
)
