package com.branotec.bl.features.sideMenu

import com.branotec.bl.features.common.dialogs.ExplanationListDialog

/**
 * Dismiss handler for the privacy cancel dialog: it closes the dialog, then reports a cancelled
 * result to the side menu activity with true.
 */
internal class CancelPrivacyDismissAction(private val explanationListDialog: ExplanationListDialog, private val activity: SideMenuAllActionsActivity) : () -> Unit {
    override fun invoke() {
        explanationListDialog.dismiss()
        activity.onResultCancel(true)
    }
}
