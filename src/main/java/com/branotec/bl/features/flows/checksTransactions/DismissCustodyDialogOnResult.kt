/*
 * Boolean callback that dismisses its InfoChecksInCustodysDialog whatever the value, which is
 * never read.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.features.flows.checksTransactions.dialog.InfoChecksInCustodysDialog

internal class DismissCustodyDialogOnResult (private val dialog: InfoChecksInCustodysDialog) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dialog.dismiss()
    }
}
