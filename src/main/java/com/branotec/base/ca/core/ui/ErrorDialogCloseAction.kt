package com.branotec.base.ca.core.ui

import com.branotec.base.ca.core.model.CaError
import com.branotec.utils.dialog.GenericDialog

internal class ErrorDialogCloseAction(
    private val dialog: GenericDialog,
    private val caError: CaError
) : () -> Unit {
    /**
     * Mirrors the back-press action: set CLOSE, dismiss if one exists, then report the error.
     */
    override fun invoke() {
        CaOtpValidationFragment.stateListener(CaOtpDialog.eState.CLOSE)
        dialog.mDialog?.dismiss()
        CaOtpValidationFragment.callback.onCaOtpError(caError)
    }
}
