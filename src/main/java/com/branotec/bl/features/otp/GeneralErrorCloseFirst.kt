/*
 * Reports OnGeneralError to the shared listener, then closes the held Lottie dialog.
 */
package com.branotec.bl.features.otp

import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

private class GeneralErrorCloseFirst(
    private val dialog: DialogWithLottieHeaderTitleAndContent
) : () -> Unit {
    override fun invoke() {
        // The listener hears about the error before close() runs. A null listener is skipped.
        OtpValidationFragment.listener?.invoke(OtpContainerDialog.OtpActionStatus.OnGeneralError)
        dialog.close()
    }
}
