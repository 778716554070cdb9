/*
 * Close handler for the privacy cancel dialog: it dismisses the dialog, then reports a cancelled
 * result to the side menu activity with true.
 */
package com.branotec.bl.features.sideMenu

import com.branotec.bl.features.common.dialogs.ExplanationListDialog

internal class CancelPrivacyCloseAction(private val explanationListDialog: ExplanationListDialog, private val activity: SideMenuAllActionsActivity) : () -> Unit {
    override fun invoke() {
        explanationListDialog.dismiss()
        activity.onResultCancel(true)
    }
}
