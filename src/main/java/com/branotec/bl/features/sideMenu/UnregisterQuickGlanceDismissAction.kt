/*
 * Closes the unregister dialog without unregistering. It sets the quick glance row's isCheck to
 * true and redraws only that row; if mDialog is null, the dismiss is skipped.
 */
package com.branotec.bl.features.sideMenu

import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem
import com.branotec.utils.dialog.GenericDialog

internal class UnregisterQuickGlanceDismissAction(private val genericDialog: GenericDialog, private val activity: SideMenuAllActionsActivity) : () -> Unit {
    override fun invoke() {
        genericDialog.mDialog?.dismiss()
        activity.mAdapter.mItems[activity.mQuickGlancePosition].isCheck = true
        activity.mAdapter.notifyItemChanged(activity.mQuickGlancePosition)
    }
}
