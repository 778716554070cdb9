/*
 * Holds a checking-account response with transactions, paging size and retrieval data, all
 * nullable and defaulting to null, extending BaseFlowResponse.
 */
package com.branotec.bl.model.response.checkingAccount

import com.branotec.bl.model.base.BaseFlowResponse

data class CheckingAccountResponse(
    val pdfUrl: String? = null,
    val comments: ArrayList<Any>? = null,
    val numItemsPerPage: Int? = null,
    val transactions: ArrayList<TransactionsItem>? = null,
    val message: ArrayList<Any>? = null,
    val retrievalTransactionData: RetrievalTransactionData? = null,
) : BaseFlowResponse()
