/*
 * Six nullable read-only fields with the same types as the details request, though two field names
 * differ.
 */
package com.branotec.bl.model.request.changeBillingDate

data class SelectBillingDateReq(
    val countryId: Int?,
    val partyIdTypeCode: Int?,
    val partyShortId: Int?,
    val plasticCardNumberSuffix: String?,
    val plasticCardTypeCode: Int?,
    val requestedDebitDate: Int?
)
