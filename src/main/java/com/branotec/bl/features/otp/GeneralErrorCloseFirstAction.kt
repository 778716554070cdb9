/*
 * Dialog action that reports OnGeneralError to the six-digit OTP fragment's static listener, if
 * set, then closes the dialog content.
 */
package com.branotec.bl.features.otp

import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

class GeneralErrorCloseFirstAction internal constructor(private val content : DialogWithLottieHeaderTitleAndContent) : () -> Unit {
	override fun invoke() {
		OtpSixNumbersValidationFragment.listener?.invoke(
			OtpContainerDialog.OtpActionStatus.OnGeneralError
		)
		content.close()
	}
}
