/*
 * Callback that adds to the given deposit item when addEnable is true, and otherwise starts a new
 * deposit of the given type through the fragment. In both cases it then stops the dialog observing
 * its own lifecycle.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.bl.features.common.dialogs.AsteriskOperationsDialog

private class FillPeriDialogAction3(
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
        // This runs after either branch, so the observer is removed whichever fragment action was
        // taken.
        dialog.lifecycle.removeObserver(dialog)
    }

}
