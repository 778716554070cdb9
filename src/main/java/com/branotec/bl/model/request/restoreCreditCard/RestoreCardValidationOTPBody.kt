/*
 * Plain, non-Parcelable body for validating a one-time password; every field defaults to null.
 */
package com.branotec.bl.model.request.restoreCreditCard

data class RestoreCardValidationOTPBody(
    val token: String? = null,
    var cardIssuingSpCode: String? = null,
    var operationalCompanyRequestId: String? = null,
    var oneTimePassword: String? = null
)
