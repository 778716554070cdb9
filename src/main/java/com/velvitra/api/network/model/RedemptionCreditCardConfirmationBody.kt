/*
 * Request body for confirming a credit card redemption; every value is a string, and most codes
 * carry preset defaults, so callers set only the fields that differ.
 */
package com.velvitra.api.network.model

/**
 * Only repaymentAmountRequired is a nullable var, so it alone can be reassigned after
 * construction; other fields change through copy().
 */
data class RedemptionCreditCardConfirmationBody(
    val cardIssuingSpCode: String = "",
    val creditCardSerialId: String = "",
    val activityTypeCode: String = "621",
    val actionTypeCode: String = "1",
    val issuerAuthorizationNumber: String = "0",
    val cardSuffix: String = "",
    val prepaymentReason: String = "0",
    val fullRepaymentInd: String = "0",
    val smsSendingSwitch: String = "0",
    val paymentCode: String = "1",
    val discountPercent: String = "0",
    val feeDebitCode: String = "1",
    var repaymentAmountRequired: String? = "",
    val partyFirstName: String = "",
    val partyLastName: String = "",
    val cardVendorProductName: String = ""
)
