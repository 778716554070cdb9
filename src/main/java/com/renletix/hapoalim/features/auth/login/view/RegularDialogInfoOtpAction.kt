/*
 * Acts as a dialog button action: an optional KBA error asks the login activity to redo
 * verification with OTP, and any other KBA type dismisses the activity's alert dialog.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.model.ErrorObject

internal class RegularDialogInfoOtpAction(private val errorObject: ErrorObject,
                                          private val activity: OtherApplicationLoginActivity)
	: () -> Unit {

	override fun invoke() {
		if (errorObject.kbaType == "KBAOPTIONAL") {
			activity.overrideCaVerifyWithOtp()
		} else {
			activity.mGenericAlertDialog?.dismiss()
		}
	}
}
