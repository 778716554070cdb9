package com.velvitra.api.network.response.redemptionCreditCard

/**
 * Voucher entry in a redemption response; the amount is kept as a string, and every field defaults
 * to null.
 */
data class AdmittedVoucher(
    val serialNumber: String? = null,
    val originalSystemEventId: String? = null,
    val prepaymentAmt: String? = null,
    val voucherValidationResponse: ValidationResponse? = null
)
