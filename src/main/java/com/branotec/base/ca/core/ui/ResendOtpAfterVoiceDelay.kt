package com.branotec.base.ca.core.ui

/**
 * Same as the SMS variant: it re-enables the resend button without any wait.
 */
internal suspend fun CaOtpValidationFragment.ResendOtpAfterVoiceDelay() {
    clickableResendOtpBtn(true)
}
