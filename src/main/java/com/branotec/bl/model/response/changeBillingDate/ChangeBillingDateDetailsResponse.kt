/*
 * Holds the details of a billing date change for a card. Numeric fields default to null and name
 * and time fields to empty strings, so only numbers, messages and disclosure need null checks.
 */
package com.branotec.bl.model.response.changeBillingDate

import com.branotec.bl.model.base.FullDisclosure

data class ChangeBillingDateDetailsResponse(
        val executingDate: Int? = null,
        val debitDate: Int? = null,
        val requestedDebitDate: Int? = null,
        val issuerCompanyDescription: String? = null,
        val plasticCardNumberSuffix: String? = null,
        val plasticCardImageCode: String? = null,
        val plasticCardTypeDescription: String? = null,
        var plasticCardTypeCode: Int? = null,
        val validityDate: Int? = null,
        val partyFirstName: String = "",
        val partyLastName: String = "",
        val executingTime: String = "",
        val messages: List<Messages>? = null,
        val fullDisclosureData: FullDisclosure? = null
)
