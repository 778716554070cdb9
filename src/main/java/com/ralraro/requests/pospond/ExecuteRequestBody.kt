/*
 * Holds four nullable credit identifiers and an acceptance switch.
 */
package com.ralraro.requests.pospond

data class ExecuteRequestBody(
    val creditCurrencyCode: String?,
    val creditSerialNumber: String?,
    val detailedAccountTypeCode: String?,
    val unitedCreditTypeCode: String?,
    val partyAcceptationExistanceSwitch: Int = 1
)
