/*
 * Builds a no-argument callback that calls the dialog's closeActivity extension with the given
 * activity.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity
import com.branotec.bl.extensions.closeActivity
import com.branotec.utils.dialog.GenericDialog

fun genericDialogCloseAction2(dialog: GenericDialog, activity: Activity): () -> Unit = {
    dialog.closeActivity(activity)
}
