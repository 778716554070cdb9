/*
 * Callback that removes showBlueDialog as an observer of its own lifecycle without dismissing any
 * dialog.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.bl.features.common.dialogs.DepositsWorldOperationsDialog

private class FillSavingsDialogAction4(
    private val showBlueDialog: DepositsWorldOperationsDialog
) : () -> Unit {
    override fun invoke() {
        showBlueDialog.lifecycle.removeObserver(showBlueDialog)
    }

}
