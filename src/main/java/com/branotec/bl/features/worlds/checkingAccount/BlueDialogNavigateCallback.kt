/*
 * A callback for an InfoOperationsDialog choice: true opens the Market application through
 * OtherApplicationNavigator, and false dismisses the dialog.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.features.common.dialogs.InfoOperationsDialog
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.OtherApplicationNavigator

internal class BlueDialogNavigateCallback(
    val dialog: InfoOperationsDialog
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            // If the dialog has no context, the callback returns without navigating, and the
            // dialog stays open.
            OtherApplicationNavigator().gotoApplication(
                dialog.context ?: return,
                ApplicationsName.Market
            )
        } else {
            dialog.dismiss()
        }
    }
}
