/*
 * Builds the action for a login error dialog. Error codes 13.2 and 13.3 send the user to the
 * forgot-password flow. A kbaType of KBAMANDATORY or KBAOPTIONAL opens phone collection and waits
 * for its result. Any other error leaves everything unchanged.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.content.Intent
import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity
import com.branotec.networkmanager.model.ErrorObject

internal fun regularDialogErrorAction(
    errorObject: ErrorObject,
    activity: LoginIntroActivity
): () -> Unit = {

    if (errorObject.mCaResponse?.error != null &&
        errorObject.mCaResponse.error.errCode != null &&
        (errorObject.mCaResponse.error.errCode == "13.2" ||
                errorObject.mCaResponse.error.errCode == "13.3")) {
        // The screen is cleaned and the alert dismissed only in this branch; the phone-collection
        // branch leaves the alert as it is.
        activity.cleanScreen()
        val intent = Intent(activity, ForgotMyPasswordFlowActivity::class.java)
        activity.startActivity(intent)
        activity.mGenericAlertDialog?.dismiss()
    } else if (errorObject.kbaType?.let { kba -> kba == "KBAMANDATORY" } ?: false
        || errorObject.kbaType.equals("KBAOPTIONAL")
    ) {
        val intent = Intent(activity, PhoneCollectionActivity::class.java)
        // The extra holds the type in lower case, so KBAOPTIONAL is sent as kbaoptional.
        intent.putExtra(
            "kbaType", if (errorObject.kbaType == "KBAMANDATORY") {
                "KBAMANDATORY".toLowerCase()
            } else "KBAOPTIONAL".toLowerCase()
        )
        // Request code 10 lets the activity recognise this launch when its result comes back.
        activity.startActivityForResult(intent, 10)
    }
}
