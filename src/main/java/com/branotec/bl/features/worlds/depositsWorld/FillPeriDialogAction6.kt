/*
 * Callback that only removes the dialog as an observer of its own lifecycle and takes no other
 * action.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.bl.features.common.dialogs.AsteriskOperationsDialog

private class FillPeriDialogAction6(
    private val dialog: AsteriskOperationsDialog
) : () -> Unit {
    override fun invoke() {
        dialog.lifecycle.removeObserver(dialog)
    }

}
