/*
 * Carries three required string identifiers; activityTypeCode defaults to "1" when omitted.
 */
package com.ralraro.response.loan

data class SocialSecurityIncomeRequest(
    val unitedCreditTypeCode: String,
    val secondarySymbolization: String,
    val creditSerialNumber: String,
    val activityTypeCode: String = "1"
)
