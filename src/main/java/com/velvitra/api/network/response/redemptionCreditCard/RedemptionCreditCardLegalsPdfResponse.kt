/*
 * Carries a redemption's order, card and authorization identifiers, repayment amount and a PDF
 * file held as a string.
 */
package com.velvitra.api.network.response.redemptionCreditCard

/**
 * All properties default to null.
 */
data class RedemptionCreditCardLegalsPdfResponse(
            val orderId : String? = null,
            val creditCardSerialId : String? = null,
            val issuerAuthorizationNumber : String? = null,
            val cardSuffix : String? = null,
            val repaymentAmt : String? = null,
            val pdfFile : String? = null
)
