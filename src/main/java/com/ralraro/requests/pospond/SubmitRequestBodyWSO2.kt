/*
 * Carries a required boolean acceptance switch together with grace months, which are kept as a
 * string rather than a number.
 */
package com.ralraro.requests.pospond

data class SubmitRequestBodyWSO2(val partyAcceptationExistanceSwitch: Boolean,
                                 val graceMonths: String
)
