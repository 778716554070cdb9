/*
 * Holds credit card order summary values, all kept as strings.
 */
package com.velvitra.api.network.response.orderCreditCard

/**
 * Omitted arguments default to empty strings, not null.
 */
data class OrderCreditCardSummaryResponse(
    val offerId: String? = "",
    val issuerAuthorizationNumber: String? = "",
    val creditCardSerialId: String? = "",
    val cardSuffix: String? = "",
    val repaymentAmt: String? = "",
    val docId: String? = "",
    val statusUpdateDate: String? = "",
    val requestTime: String? = ""
)
