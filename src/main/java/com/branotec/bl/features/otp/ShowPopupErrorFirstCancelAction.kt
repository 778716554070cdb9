/*
 * Popup action that dismisses the GenericDialog's inner dialog, if present, then reports OnCancel
 * to the six-digit fragment's static listener.
 */
package com.branotec.bl.features.otp

import com.branotec.utils.dialog.GenericDialog

class ShowPopupErrorFirstCancelAction internal constructor(private val dialog: GenericDialog)
	: () -> Unit {
	override fun invoke() {
		dialog.mDialog?.dismiss()
		OtpSixNumbersValidationFragment.listener?.invoke(
			OtpContainerDialog.OtpActionStatus.OnCancel
		)
	}
}
