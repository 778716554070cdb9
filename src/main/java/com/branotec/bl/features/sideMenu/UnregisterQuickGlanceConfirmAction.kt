/*
 * Confirms unregistering from quick glance. It dismisses the dialog and, only when activity.id()
 * is non-null, marks the quick glance row with a shimmer, redraws it and asks the view model to
 * unregister.
 */
package com.branotec.bl.features.sideMenu

import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.id

internal class UnregisterQuickGlanceConfirmAction(private val genericDialog: GenericDialog, private val activity: SideMenuAllActionsActivity) : () -> Unit {
    override fun invoke() {
        genericDialog.mDialog?.dismiss()
        activity.id()?.let { id ->
            activity.mQuickGlanceStat = 13
            activity.mAdapter.mItems[activity.mQuickGlancePosition].startShimmer = true
            activity.mAdapter.notifyItemChanged(activity.mQuickGlancePosition)
            // The row is updated before the request, so the shimmer is already visible while the
            // request runs.
            activity.mViewModel.unregisterFromQuickGlance(id)
        }
    }
}
