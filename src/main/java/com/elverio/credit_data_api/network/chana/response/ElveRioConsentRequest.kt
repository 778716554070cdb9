/*
 * Carries consent expiration dates, a status code, credit entries and existing events, with
 * nullable lists and nullable list elements.
 */
package com.elverio.credit_data_api.network.chana.response

/**
 * Six properties have no default and must be passed, even as null.
 */
data class ElveRioConsentRequest(
    var consentExpirationDate: Int?,
    var credits: List<CreditDetails?>?,
    var existingEvents: List<ExistingEvent?>?,
    var newConsentExpirationDate: Int?,
    var requestConsentExpirationDate: Int?,
    var consentStatusCode: Int?,
    val creditProductId: String? = null,
    val systemCode: String? = "99"
)
