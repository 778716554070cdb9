/*
 * Holds four string fields for a card cancellation request. Each is empty unless set, so the
 * object can be built with no arguments.
 */
package com.branotec.bl.model.request.cancelCreditCard

data class CancelCardStep1RequestBody(
    val cancellationReasonCode: String = "",
    val partyShortId: String = "",
    val plasticCardNumberSuffix: String = "",
    val plasticCardTypeCode: String = ""
)
