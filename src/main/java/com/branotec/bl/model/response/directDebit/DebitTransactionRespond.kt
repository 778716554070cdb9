/*
 * Wraps a mutable ArrayList of direct-debit transactions as one response.
 */
package com.branotec.bl.model.response.directDebit

import java.util.ArrayList

data class DebitTransactionRespond(val transactions: ArrayList<DebitTransactions>)
