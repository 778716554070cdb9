/*
 * Builds a dialog action that calls overrideCaVerifyWithOtp with the given type when kbaType is
 * KBAOPTIONAL, and otherwise only dismisses the alert.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.model.ErrorObject

internal fun regularDialogOverrideOtpAction(
    errorObject: ErrorObject,
    activity: LoginIntroActivity,
    type: String
): () -> Unit = {
    if (errorObject.kbaType == "KBAOPTIONAL") {
        activity.overrideCaVerifyWithOtp(type)
    } else {
        activity.mGenericAlertDialog?.dismiss()
    }
}
