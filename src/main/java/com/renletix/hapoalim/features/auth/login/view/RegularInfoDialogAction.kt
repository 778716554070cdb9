/*
 * Builds a dialog action that calls overrideCaVerifyWithOtp without a type for KBAOPTIONAL, and
 * otherwise dismisses the alert.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.model.ErrorObject

internal fun regularInfoAction(
    errorObject: ErrorObject,
    activity: LoginIntroActivity
): () -> Unit = {
    if (errorObject.kbaType == "KBAOPTIONAL") {
        activity.overrideCaVerifyWithOtp()
    } else {
        activity.mGenericAlertDialog?.dismiss()
    }
}
