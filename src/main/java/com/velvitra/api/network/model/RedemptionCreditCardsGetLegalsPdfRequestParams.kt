/*
 * Carries five nullable string parameters; each defaults to empty except activityTypeCode, which
 * defaults to "621".
 */
package com.velvitra.api.network.model

data class RedemptionCreditCardsGetLegalsPdfRequestParams(
    val orderId: String? = "",
    val creditCardSerialId: String? = "",
    val activityTypeCode: String? = "621",
    val issuerAuthorizationNumber: String? = "",
    val repaymentAmt: String? = ""
)
