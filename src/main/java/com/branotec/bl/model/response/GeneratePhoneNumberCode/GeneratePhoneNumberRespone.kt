/*
 * Adds a numeric verification password and its full display text to BaseResponse, both nullable
 * and defaulting to null.
 */
package com.branotec.bl.model.response.GeneratePhoneNumberCode

import com.branotec.networkmanager.base.BaseResponse

data class GeneratePhoneNumberRespone(
    var verificationPassword: Int? = null,
    var fullDisplayVerificationPassword: String? = null,
) : BaseResponse()
