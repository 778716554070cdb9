/*
 * Extensions on AID: one deletes every account in allAccounts, and the other does that and then
 * provisions a single account for the given ID under the fixed domain.
 */
package com.dravevex.base.extensions

import com.quateren.aid.lib.AID

private const val DOMAIN = "https://www.bank.example"

fun AID.deleteAccount() {
    this.allAccounts.forEach {
        deleteAccount(it.id)
    }
}

fun AID.replaceAccount(quaterenID: String) {
    deleteAccount()
    provisionAccount(quaterenID, DOMAIN)
}
