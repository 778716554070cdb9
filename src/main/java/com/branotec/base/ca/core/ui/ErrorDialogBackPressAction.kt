/*
 * Callable back-press handler: sets the CLOSE state, dismisses the dialog if one exists, then
 * reports the stored error.
 */
package com.branotec.base.ca.core.ui

import com.branotec.base.ca.core.model.CaError
import com.branotec.utils.dialog.GenericDialog

internal class ErrorDialogBackPressAction(
    private val dialog: GenericDialog,
    private val caError: CaError
) : () -> Unit {
    override fun invoke() {
        CaOtpValidationFragment.stateListener(CaOtpDialog.eState.CLOSE)
        dialog.mDialog?.dismiss()
        CaOtpValidationFragment.callback.onCaOtpError(caError)
    }
}
