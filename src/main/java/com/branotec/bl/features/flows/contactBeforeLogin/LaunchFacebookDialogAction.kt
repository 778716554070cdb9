/*
 * Dialog button action that closes the dialog, tries to open a page in the installed Facebook app,
 * and falls back to the web page when that fails.
 */
package com.branotec.bl.features.flows.contactBeforeLogin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.branotec.utils.dialog.GenericDialog

class LaunchFacebookDialogAction(private val dialog: GenericDialog, private val activity: ContactBeforeLoginActivity) : () -> Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()

        fun openFacebook(): Boolean {
            var successfulOpenFb = false
            // A null launch intent means the app is not installed. This intent only checks that;
            // it is replaced below with the page link.
            var intent = activity.packageManager.getLaunchIntentForPackage("com.facebook.katana")

            if (intent != null) {
                val applicationInfo = activity.packageManager.getApplicationInfo("com.facebook.katana", 0)
                if (applicationInfo.enabled) {
                    try {
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"))
                        activity.startActivity(intent)
                        // Set only after startActivity returns, so any exception leaves it false
                        // and sends control to the web fallback.
                        successfulOpenFb = true
                    } catch (exc: Exception) {
                    }
                }
            }
            return successfulOpenFb
        }

        if (!openFacebook()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleBankSocialPage"))
            try {
                // If nothing can handle the web link either, the exception is caught and nothing
                // opens.
                activity.startActivity(intent)
            } catch (exc: ActivityNotFoundException) {
            }
        }
    }
}
