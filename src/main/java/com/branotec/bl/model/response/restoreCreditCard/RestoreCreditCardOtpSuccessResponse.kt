/*
 * Plain holder of three nullable strings that, unlike the other two models, is not Parcelable.
 */
package com.branotec.bl.model.response.restoreCreditCard

data class RestoreCreditCardOtpSuccessResponse(
    val oneTimeToken: String? = null,
    val tek: String? = null,
    val operationalCompanyRequestId: String? = null,
)
