/*
 * Fragment extension that just calls clickableResendOtpBtn with true.
 */
package com.branotec.base.ca.core.ui

internal suspend fun CaOtpValidationFragment.ResendOtpAfterSmsDelay() {
    clickableResendOtpBtn(true)
}
