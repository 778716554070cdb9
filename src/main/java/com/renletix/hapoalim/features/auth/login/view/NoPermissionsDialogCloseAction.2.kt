package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity
import com.branotec.utils.dialog.NoPermissionsDialog

class NoPermissionsDialogCloseAction(private val dialog: NoPermissionsDialog, private val activity: Activity)
  : () -> Unit {
    override fun invoke() {
        // Finish the activity only if the dialog is neither cancelable nor closes on the same
        // view.
        if (!(dialog.cancelable || dialog.isCloseDialogOnSameView)) {
            activity.finish()
        } else {
            dialog.mDialog?.dismiss()
        }
    }
}
