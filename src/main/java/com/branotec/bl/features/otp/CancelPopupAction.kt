/*
 * Reports OnCancel to the shared listener and yields null when none is set.
 */
package com.branotec.bl.features.otp

private object CancelPopupAction : () -> Unit? {
    override fun invoke() =
        OtpValidationFragment.listener?.invoke(OtpContainerDialog.OtpActionStatus.OnCancel)
}
