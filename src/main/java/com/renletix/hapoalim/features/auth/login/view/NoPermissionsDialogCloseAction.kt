/*
 * Builds a close callback that keeps the activity running when the dialog allows it.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity
import com.branotec.utils.dialog.NoPermissionsDialog

fun noPermissionsDialogCloseAction(dialog: NoPermissionsDialog, activity: Activity): () -> Unit = {
    if (dialog.cancelable || dialog.isCloseDialogOnSameView) {
        // If mDialog is null, nothing happens here and the activity also stays open.
        dialog.mDialog?.dismiss()
    } else {
        activity.finish()
    }
}
