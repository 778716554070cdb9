/*
 * Holds a loan request's status details as a response model; all fields default to null.
 */
package com.branotec.bl.model.response.loansWorld

/**
 * A response missing any value still builds, and the three Boolean flags then hold null rather
 * than false.
 */
data class LegacyRequestDetails(
    val loanRequestStatusCodeEnum: Int? = null,
    val loanRequestStatusCode: Code? = null,
    val loanRequestStatusDesc: String? = null,
    val nativRequestStatusCodeEnum: Int? = null,
    val nativRequestStatusCode: Code? = null,
    val isCancelValid: Boolean? = null,
    val isPerformValid: Boolean? = null,
    val isSigningValid: Boolean? = null
)
