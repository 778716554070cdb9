/*
 * Calls performLogin on the step only when the error has linkToBanker 2 and buttonType 5; any
 * other combination does nothing.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import com.branotec.networkmanager.model.ErrorObject

internal class InfoDialogLoginRetry(private val errorObject: ErrorObject, private val step: OneIdentifierRegistrationLoginStep): () -> Unit {
 override fun invoke() {
  if (errorObject.linkToBanker == 2 && errorObject.buttonType == 5) {
   step.performLogin()
  }
 }

}
