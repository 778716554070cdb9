/*
 * Immutable holder of six nullable fields; generated equality and copy cover all six.
 */
package com.branotec.bl.model.request.changeBillingDate

data class ReceiveDetailsBeforeApprovalReq(
    val countryId: Int?,
    val partyTypeCode: Int?,
    val partyShortId: Int?,
    val plasticCardNumberSuffix: String?,
    val plasticCardTypeCode: Int?,
    val requestDebitDate: Int?
)
