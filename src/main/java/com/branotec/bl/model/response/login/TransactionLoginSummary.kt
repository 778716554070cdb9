/*
 * Groups the login details with the list of account entries; Gson fills both from the JSON keys
 * named in SerializedName, leaving absent keys null.
 */
package com.branotec.bl.model.response.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.branotec.networkmanager.model.AllAccounts

class TransactionLoginSummary {

    @SerializedName("transactionsLoginInfo")
    @Expose
    var transactionsLoginInfo: TransactionsLoginInfo? = null

    @SerializedName("oshAccountEntries")
    @Expose
    var oshAccountEntries: List<AllAccounts>? = null

}
