/*
 * Decides where a dialog button sends the user after a login error. Error code 13.2 or 13.3 in the
 * CA response clears the screen, opens the forgot-password flow and dismisses the alert.
 * Otherwise, a mandatory or optional KBA type opens phone collection for a result. Any other
 * combination does nothing.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.content.Intent
import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity
import com.branotec.networkmanager.model.ErrorObject

internal class RegularDialogKbaNavigationAction(private val errorObject: ErrorObject,
                                                private val activity: OtherApplicationLoginActivity)
	: () -> Unit {

	override fun invoke() {
		// The chained null checks mean a missing CA response, error or code skips the error-code
		// switch, so only the KBA type decides.
		if (errorObject.mCaResponse != null && errorObject.mCaResponse?.error != null && errorObject.mCaResponse?.error?.errCode != null) {
			when (errorObject.mCaResponse?.error?.errCode) {
				// These error codes send the user to the password recovery flow
				"13.2", "13.3" -> {
					activity.cleanScreen()
					val intent = Intent(activity, ForgotMyPasswordFlowActivity::class.java)
					activity.startActivity(intent)
					activity.mGenericAlertDialog?.dismiss()
				}
				else -> if (errorObject.kbaType == "KBAMANDATORY" || errorObject.kbaType == "KBAOPTIONAL") {
					val intent = Intent(activity, PhoneCollectionActivity::class.java)
					// The extra is "kbamandatory" or "kbaoptional", and the alert dialog is left
					// open on this path.
					intent.putExtra("kbaType", if (errorObject.kbaType == "KBAMANDATORY") "KBAMANDATORY".toLowerCase() else "KBAOPTIONAL".toLowerCase())
					// The result comes back to the login activity's onActivityResult with request
					// code 10.
					activity.startActivityForResult(intent, 10)
				}
			}
		} else {
			if (errorObject.kbaType == "KBAMANDATORY" || errorObject.kbaType == "KBAOPTIONAL") {
				val intent = Intent(activity, PhoneCollectionActivity::class.java)
				intent.putExtra("kbaType", if (errorObject.kbaType == "KBAMANDATORY") "KBAMANDATORY".toLowerCase() else "KBAOPTIONAL".toLowerCase())
				activity.startActivityForResult(intent, 10)
			}
		}
	}
}
