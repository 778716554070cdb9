/*
 * Cancel handler: closes the dialog and sets the quick-glance row back to checked, redrawing only
 * that row.
 */
package com.branotec.bl.features.profile

import com.branotec.utils.dialog.GenericDialog

internal class UnregisterQuickGlanceRevertAction(private val dialog: GenericDialog, private val fragment: ProfileFragment) : () ->Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()
        fragment.mProfileList[fragment.mQuickGlancePosition].check = true
        fragment.mAdapter?.notifyItemChanged(fragment.mQuickGlancePosition)
    }

}
