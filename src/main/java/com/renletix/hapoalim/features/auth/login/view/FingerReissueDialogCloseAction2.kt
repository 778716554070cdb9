/*
 * Holds a dialog and the activity it belongs to; invoking this callback calls the dialog's
 * closeActivity extension with that activity.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity
import com.branotec.bl.extensions.closeActivity
import com.branotec.utils.dialog.GenericDialog

class FingerReissueDialogCloseAction2(
    private val dialog: GenericDialog,
    private val activity: Activity
) : Function0<Unit> {
    override fun invoke() {
        dialog.closeActivity(activity)
    }
}
