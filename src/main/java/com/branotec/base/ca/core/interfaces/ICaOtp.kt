package com.branotec.base.ca.core.interfaces

import com.branotec.base.ca.core.model.CaError

/**
 * Outcome of an OTP step: success, an error carrying a CaError, or cancellation.
 */
interface ICaOtp {
    /**
     * A success callback, will be called when the OTP passed
     */
    fun onCaOtpSuccess()

    /**
     * An error callback, will be called when the OTP failed
     * @param error The model after error
     */
    fun onCaOtpError(error: CaError)

    /**
     * A cancel callback, will be called when the OTP is cancelled
     */
    fun onCaOtpCancel()
}
