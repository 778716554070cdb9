/*
 * Dialog action that closes the dialog, then starts the navigation intent it was built with.
 */
package com.branotec.bl.features.flows.contactBeforeLogin

import android.content.Intent

import com.branotec.utils.dialog.GenericDialog

class OpenNavAppDialogAction(private val dialog: GenericDialog, private val activity: ContactBeforeLoginActivity, private val navIntent: Intent?) : () -> Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()
        activity.startActivity(navIntent)
    }
}
