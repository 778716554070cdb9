/*
 * Retries login through the step only for an error with linkToBanker 2 and buttonType 5; for any
 * other error, invoking it has no effect.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import com.branotec.networkmanager.model.ErrorObject

internal class RegularDialogLoginRetry(private val errorObject: ErrorObject, private val step: OneIdentifierRegistrationLoginStep): () -> Unit {
    override fun invoke() {
        if (errorObject.linkToBanker == 2 && errorObject.buttonType == 5) {
            step.performLogin()
        }
    }

}
