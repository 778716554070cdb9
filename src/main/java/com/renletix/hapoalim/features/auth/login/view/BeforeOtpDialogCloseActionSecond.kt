/*
 * When invoked, this Function0 calls the closeActivity extension on the held GenericDialog,
 * passing in the stored activity.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.app.Activity

import com.branotec.bl.extensions.closeActivity
import com.branotec.utils.dialog.GenericDialog

class BeforeOtpDialogCloseActionSecond(private val dialog: GenericDialog,
                                       private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        dialog.closeActivity(activity)
    }

}
