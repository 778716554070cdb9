/*
 * A callback for a DirectDialog that dismisses it regardless of the Boolean argument.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.features.common.dialogs.DirectDialog

internal class DirectBlueDialogDismissCallback(
    val dialog: DirectDialog
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dialog.dismiss()
    }
}
