/*
 * Groups a transaction total with its list of transaction details, both optional and defaulting to
 * null.
 */
package com.branotec.bl.model.response.cardsWorld

import java.util.ArrayList

data class Transaction(val transactionsTotal: TransactionsTotal? = null,
                       val transactionsDetails: ArrayList<TransactionDetails>? = null)
