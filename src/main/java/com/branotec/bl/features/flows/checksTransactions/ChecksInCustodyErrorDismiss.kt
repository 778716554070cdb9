package com.branotec.bl.features.flows.checksTransactions

import com.branotec.utils.dialog.GenericDialog

/**
 * Callback for the custody error dialog; it closes the activity's custody dialog instead.
 */
internal class ChecksInCustodyErrorDismiss(private val activity: ChecksTransactionsLobbyActivity) : (GenericDialog) -> Unit {
    /**
     * The dialog passed in is ignored.
     */
    override fun invoke(showErrorOnCurrentScreen: GenericDialog) {
        activity.mInfoChecksInCustodysDialog?.dismiss()
    }
}
