/*
 * Callback that asks the held login activity to show its OTP reissue dialog, passing true.
 */
package com.renletix.hapoalim.features.auth.login.view

class FingerPrintRegistrationDialogAction1(
    private val activity: OtherApplicationLoginActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.showOtpReissueDialog(true)
    }
}
