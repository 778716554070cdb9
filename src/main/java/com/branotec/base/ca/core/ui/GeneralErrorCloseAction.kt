package com.branotec.base.ca.core.ui

import com.branotec.base.ca.core.model.CaError
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

internal class GeneralErrorCloseAction(
    private val content: DialogWithLottieHeaderTitleAndContent,
    private val caError: CaError
) : () -> Unit {
    /**
     * Same order as the left-button action: close the content, set CLOSE, then report the stored error.
     */
    override fun invoke() {
        content.close()
        CaOtpValidationFragment.stateListener(CaOtpDialog.eState.CLOSE)
        CaOtpValidationFragment.callback.onCaOtpError(caError)
    }
}
