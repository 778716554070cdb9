package com.branotec.base.ca.core.ui

/**
 * Same as the first variant: it re-enables the resend button without any wait.
 */
internal suspend fun CaOtpValidationFragment.ResendOtpAfterDelaySecond() {
    clickableResendOtpBtn(true)
}
