/*
 * Request whose nullable product and system identifiers default to "1" and 99.
 */
package com.ralraro.requests.leagalInforamtionLoan

data class CreditConsentTemporalRequest constructor(

    val creditProductId: String? = "1",
    val systemCode: Int? = 99
) {}
