/*
 * Holds the fields of an approved credit card redemption, including any admitted vouchers, as a
 * single data class.
 */
package com.velvitra.api.network.response.redemptionCreditCard

/**
 * String fields default to empty rather than null, but admittedVouchers defaults to null, so
 * callers must handle both cases.
 */
data class RedemptionCreditCardApprovalResponse(
    val orderId: String? = "",
    val issuerAuthorizationNumber: String? = "",
    val creditCardSerialId: String? = "",
    val cardSuffix: String? = "",
    val repaymentAmt: String? = "",
    val docId: String? = "",
    val statusUpdateDate: String? = "",
    val requestTime: String? = "",
    val admittedVouchers: ArrayList<AdmittedVoucher>? = null
)
