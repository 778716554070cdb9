/*
 * A callback for an InfoChecksOperationsDialog that dismisses the dialog for either Boolean value
 * passed in.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog

internal class ChecksBlueDialogDismissCallback(
    val dialog: InfoChecksOperationsDialog
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dialog.dismiss()
    }
}
