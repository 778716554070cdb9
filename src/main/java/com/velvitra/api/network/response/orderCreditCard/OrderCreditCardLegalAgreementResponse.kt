/*
 * Holds the order id, card serial id, issuer authorization number, card suffix, repayment amount
 * and pdfFile, all as nullable strings.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardLegalAgreementResponse(
	val orderId: String? = null,
	val creditCardSerialId: String? = null,
	val issuerAuthorizationNumber: String? = null,
	val cardSuffix: String? = null,
	val repaymentAmt: String? = null,
	val pdfFile: String? = null,
)
