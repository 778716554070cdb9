/*
 * Opens the return-cheque scan dialog from the activity hosting an InfoChecksOperationsDialog,
 * handing it a ReturnCheckPdfRequest for the item.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.extensions.showReturnCheckScanDialog
import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem

internal class ShowReturnCheckScanDialog(
    private val dialog: InfoChecksOperationsDialog,
    private val activity: ChecksTransactionsLobbyActivity,
    private val item: ReturnedChequesItem
) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the dialog is not attached to an activity, so this must run
        // while the dialog is shown.
        dialog.requireActivity().showReturnCheckScanDialog(
            dialog.lifecycle,
            ReturnCheckPdfRequest(activity, item)
        )
    }
}
