/*
 * Boolean callback that dismisses its InfoChecksOperationsDialog whatever the value, which is
 * never read.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog

internal class DismissBlueDialogOnResult (private val dialog: InfoChecksOperationsDialog) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dialog.dismiss()
    }
}
