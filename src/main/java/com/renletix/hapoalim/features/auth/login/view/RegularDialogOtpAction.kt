/*
 * Acts as a dialog button action like the info OTP action, but passes its type string on: an
 * optional KBA error reruns verification with OTP using that type, and anything else dismisses the
 * alert dialog.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.model.ErrorObject

internal class RegularDialogOtpAction(private val errorObject: ErrorObject,
                                      private val activity: OtherApplicationLoginActivity,
                                      private val type: String)
	: () -> Unit {

	override fun invoke() {
		if (errorObject.kbaType == "KBAOPTIONAL") {
			activity.overrideCaVerifyWithOtp(type)
		} else {
			activity.mGenericAlertDialog?.dismiss()
		}
	}
}
