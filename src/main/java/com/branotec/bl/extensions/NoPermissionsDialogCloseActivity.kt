/*
 * Close handler for a NoPermissionsDialog: it finishes the activity when the dialog is neither
 * cancelable nor set to close on the same view, and otherwise dismisses it.
 */
package com.branotec.bl.extensions

import android.app.Activity
import com.branotec.utils.dialog.NoPermissionsDialog

class NoPermissionsDialogCloseActivity(private val dialog: NoPermissionsDialog, private val activity:Activity) : () -> Unit{

    override fun invoke() {
        if (!dialog.cancelable && !dialog.isCloseDialogOnSameView) {
            activity.finish()
        } else {
            dialog.mDialog?.dismiss()
        }
    }

}
