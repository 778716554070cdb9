/*
 * Wraps a dialog and an activity as a no-argument function; invoking it calls the dialog's
 * closeActivity extension with that activity.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity
import com.branotec.bl.extensions.closeActivity
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseActivityAction2(private val dialog: GenericDialog, private val activity: Activity)
  : () -> Unit {
    override fun invoke() {
        dialog.closeActivity(activity)
    }
}
