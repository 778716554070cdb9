/*
 * Callback holding a dialog and an activity; each invoke passes the activity to the dialog's
 * closeActivity extension.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity
import com.branotec.bl.extensions.closeActivity
import com.branotec.utils.dialog.GenericDialog

class ExpiredDialogCloseAction3(
    private val dialog: GenericDialog,
    private val activity: Activity
) : Function0<Unit> {
    override fun invoke() {
        dialog.closeActivity(activity)
    }
}
