/*
 * A callback for an InfoOperationsDialog that dismisses the dialog whatever Boolean it receives.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.features.common.dialogs.InfoOperationsDialog

internal class BlueDialogDismissCallback(
    val dialog: InfoOperationsDialog
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dialog.dismiss()
    }
}
