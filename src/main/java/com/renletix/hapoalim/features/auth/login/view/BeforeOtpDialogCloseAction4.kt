/*
 * A no-argument callback that calls closeActivity on the captured dialog, passing the captured
 * activity, whenever it is invoked.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity
import com.branotec.bl.extensions.closeActivity
import com.branotec.utils.dialog.GenericDialog

class BeforeOtpDialogCloseAction4(
    private val dialog: GenericDialog,
    private val activity: Activity
) : Function0<Unit> {
    override fun invoke() {
        dialog.closeActivity(activity)
    }
}
