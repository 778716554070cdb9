/*
 * Left-button handler that closes the dialog content, switches the state to CLOSE, then passes the
 * stored error to the OTP error callback.
 */
package com.branotec.base.ca.core.ui

import com.branotec.base.ca.core.model.CaError
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

internal class GeneralErrorLeftButtonAction(
    private val content: DialogWithLottieHeaderTitleAndContent,
    private val caError: CaError
) : () -> Unit {
    override fun invoke() {
        content.close()
        CaOtpValidationFragment.stateListener(CaOtpDialog.eState.CLOSE)
        CaOtpValidationFragment.callback.onCaOtpError(caError)
    }
}
