/*
 * Picks the follow-up action for a regular error dialog from the CA error code. Code 9.6 opens a
 * registration page in a browser view, and codes 13.2 and 13.3 open the forgot-password flow; both
 * then dismiss the dialog. Any other code, or no code at all, falls back to phone collection when
 * kbaType asks for it. The step supplies the activity context, the launch calls and the dialog.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import android.content.Intent
import android.net.Uri

import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity
import com.branotec.networkmanager.model.ErrorObject

internal class RegularDialogErrorRouting(private val errorObject: ErrorObject, private val step : OneIdentifierRegistrationLoginStep): () -> Unit {
    override fun invoke() {
        // Each link in the chain is checked, so a null response, error or code goes to the else
        // branch instead of throwing.
        if (errorObject.mCaResponse != null && errorObject.mCaResponse.error != null && errorObject.mCaResponse.error.errCode != null) {
            when(errorObject.mCaResponse.error.errCode) {
                "9.6" -> {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://registration.example/reg/Np/main.jsp")
                    step.startActivity(intent)
                    // The dialog is dismissed only after the launch, and ?. skips this when the
                    // step holds no dialog.
                    step.mGenericAlertDialog?.dismiss()
                }
                "13.2", "13.3" -> {
                    val intent = Intent(step.activity, ForgotMyPasswordFlowActivity::class.java)
                    step.startActivity(intent)
                    step.mGenericAlertDialog?.dismiss()
                }
                else -> if ((errorObject.kbaType != null && errorObject.kbaType == "KBAMANDATORY") || errorObject.kbaType == "KBAOPTIONAL") {
                    val intent = Intent(
                            step.activity,
                            PhoneCollectionActivity::class.java
                    )
                    // The extra carries the type in lower case, so KBAMANDATORY is sent as
                    // kbamandatory.
                    intent.putExtra(
                            "kbaType", if (errorObject.kbaType == "KBAMANDATORY") "KBAMANDATORY".toLowerCase() else "KBAOPTIONAL".toLowerCase()
                    )
                    // The result comes back to the step under request code 10.
                    step.startActivityForResult(intent, 10)
                }
            }
        } else { // no CA error code
            // This is the same phone-collection fallback as above, reached when there is no CA
            // error code.
            if ((errorObject.kbaType != null && errorObject.kbaType == "KBAMANDATORY") || errorObject.kbaType == "KBAOPTIONAL") {
                val intent = Intent(
                        step.activity,
                        PhoneCollectionActivity::class.java
                )
                intent.putExtra(
                        "kbaType", if (errorObject.kbaType == "KBAMANDATORY") "KBAMANDATORY".toLowerCase() else "KBAOPTIONAL".toLowerCase()
                )
                step.startActivityForResult(intent, 10)
            }
        }

    }
}
