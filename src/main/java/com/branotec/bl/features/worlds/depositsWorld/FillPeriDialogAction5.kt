/*
 * When invoked, calls depositAdditionClick with the stored item if addEnable is true, or
 * newDepositClick with the stored type if not. Afterwards it always removes the dialog from its
 * own lifecycle observers.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.bl.features.common.dialogs.AsteriskOperationsDialog

private class FillPeriDialogAction5(
    private val addEnable: Boolean,
    private val fragment: DepositsWorldListFragment,
    private val itemDepositWorld: ItemDepositWorld,
    private val type: String,
    private val dialog: AsteriskOperationsDialog
) : () -> Unit {
    override fun invoke() {
        if (addEnable) fragment.depositAdditionClick(itemDepositWorld) else fragment.newDepositClick(
            type
        )
        dialog.lifecycle.removeObserver(dialog)
    }

}
