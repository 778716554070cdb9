/*
 * Zero-argument callback that dismisses the step's current mDialog and does nothing when it is
 * null.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps

import kotlin.jvm.internal.Lambda

private class CityDialogDismissLambda(private val step: UpdatePersonalInformationAddressStep1): Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        step.mDialog?.dismiss()
    }
}
