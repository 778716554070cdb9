/*
 * Immutable holder of nullable credit identifiers; the acceptance switch defaults to 1 when not
 * given.
 */
package com.branotec.bl.model.request.paymentPostponed

data class ExecuteRequestBody(
    val creditCurrencyCode: String?,
    val creditSerialNumber: String?,
    val detailedAccountTypeCode: String?,
    val unitedCreditTypeCode: String?,
    val partyAcceptationExistanceSwitch: Int = 1
)
