/*
 * Dialog action for when no navigation app is available: closes the dialog and opens an app-store
 * search for navigation apps.
 */
package com.branotec.bl.features.flows.contactBeforeLogin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.branotec.utils.dialog.GenericDialog

class NoAvailableNavAppsDialogAction(private val dialog: GenericDialog, private val activity: ContactBeforeLoginActivity) : () -> Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()
        // If no app handles market links, the exception is caught and the dialog simply closes.
        try {
            activity.startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=Navigation")
                    )
            )
        } catch (e: ActivityNotFoundException) {
        }
    }
}
