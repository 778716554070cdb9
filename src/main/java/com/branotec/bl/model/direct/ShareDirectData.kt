/*
 * Holds direct share content as nullable strings for reference number, header, total and date,
 * plus an optional DirectTransactionItem list.
 */
package com.branotec.bl.model.direct

import com.branotec.bl.model.response.checkingAccount.DirectTransactionItem
import java.util.ArrayList

data class ShareDirectData (
    var referenceNumber:String?,
    var mHeaderText: String?,
    var mTotalAmount: String?,
    var mDate: String?,
    var itemsList: ArrayList<DirectTransactionItem>?
)
