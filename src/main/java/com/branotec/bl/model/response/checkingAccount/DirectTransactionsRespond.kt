/*
 * Holds nullable direct-transaction fields; all but transactionDate are var and may change after
 * construction.
 */
package com.branotec.bl.model.response.checkingAccount

import com.branotec.bl.model.response.directDebit.DebitAmountOffsetDiscount

data class DirectTransactionsRespond(
    val transactionDate: String? = null,
    var debitDate: String? = null,
    var merchantName: String? = null,
    var originalAmount: String? = null,
    var debitAmountOffsetDiscount: DebitAmountOffsetDiscount? = null
)
