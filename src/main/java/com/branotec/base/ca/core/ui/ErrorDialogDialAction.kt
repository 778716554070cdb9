/*
 * Stateless callable that only switches the OTP dialog state to DIAL.
 */
package com.branotec.base.ca.core.ui

internal object ErrorDialogDialAction : () -> Unit {
    override fun invoke() {
        CaOtpValidationFragment.stateListener(CaOtpDialog.eState.DIAL)
    }
}
