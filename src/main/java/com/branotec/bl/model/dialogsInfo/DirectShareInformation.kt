/*
 * Carries a direct share dialog's title, amount and date as strings, plus an optional transaction
 * item list.
 */
package com.branotec.bl.model.dialogsInfo

import com.branotec.bl.model.response.checkingAccount.DirectTransactionItem
import java.util.ArrayList

data class DirectShareInformation(
        var title: String,
        var amount: String,
        var date: String,
        var directTransactionItem: ArrayList<DirectTransactionItem>?
)
