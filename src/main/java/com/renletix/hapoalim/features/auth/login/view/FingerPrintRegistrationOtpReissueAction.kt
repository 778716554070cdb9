/*
 * When invoked, asks the login activity to show its OTP reissue dialog, passing true.
 */
package com.renletix.hapoalim.features.auth.login.view

class FingerPrintRegistrationOtpReissueAction(private val activity: LoginIntroActivity) : Function0<Unit> {
    override fun invoke() {
        activity.showOtpReissueDialog(true)
    }

}
