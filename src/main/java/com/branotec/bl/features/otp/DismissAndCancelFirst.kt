/*
 * Dismisses the held dialog, then reports OnCancel to the shared OtpValidationFragment listener.
 */
package com.branotec.bl.features.otp

import com.branotec.utils.dialog.GenericDialog

private class DismissAndCancelFirst(
    private val genericDialog: GenericDialog
) : () -> Unit {
    override fun invoke() {
        // If mDialog is null, nothing is dismissed.
        genericDialog.mDialog?.dismiss()
        OtpValidationFragment.listener?.invoke(OtpContainerDialog.OtpActionStatus.OnCancel)
    }
}
