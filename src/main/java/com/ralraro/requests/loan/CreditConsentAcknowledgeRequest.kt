/*
 * Same shape as the temporal request, but systemCode is a String defaulting to "99".
 */
package com.ralraro.requests.loan

data class CreditConsentAcknowledgeRequest constructor(

    val creditProductId: String? = "1",
    val systemCode: String? = "99"
) {}
