/*
 * Pairs a dialog with an activity so that a later invoke calls the dialog's closeActivity
 * extension with that activity.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity
import com.branotec.bl.extensions.closeActivity
import com.branotec.utils.dialog.GenericDialog

class FingerReissueDialogCloseAction4(
    private val dialog: GenericDialog,
    private val activity: Activity
) : Function0<Unit> {
    override fun invoke() {
        dialog.closeActivity(activity)
    }
}
