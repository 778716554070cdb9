/*
 * Closes the activity's custody-cheques info dialog, or does nothing when it is null.
 */
package com.branotec.bl.features.flows.checksTransactions

internal class ChecksInCustodyErrorDismiss(private val activity: ChecksTransactionsLobbyActivity) : () -> Unit {
    override fun invoke() {
        activity.mInfoChecksInCustodysDialog?.dismiss()
    }
}
