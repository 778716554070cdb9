/*
 * Callback that first dismisses dialogFrag and then removes showBlueDialog as an observer of its
 * own lifecycle. The two dialogs are separate parameters, and this order is fixed.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.bl.features.common.dialogs.DepositsWorldOperationsDialog

private class FillSavingsDialogAction3(
    private val dialogFrag: DepositsWorldOperationsDialog,
    private val showBlueDialog: DepositsWorldOperationsDialog
) : () -> Unit {
    override fun invoke() {
        dialogFrag.dismiss()
        showBlueDialog.lifecycle.removeObserver(showBlueDialog)
    }

}
