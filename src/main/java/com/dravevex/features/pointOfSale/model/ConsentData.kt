/*
 * Holds consent expiration dates, a status code, credits and existing events as nullable mutable
 * fields defaulting to null, so instances may start empty.
 */
package com.dravevex.features.pointOfSale.model

import com.ralraro.response.loan.CreditDetails
import com.ralraro.response.loan.ExistingEvent

data class ConsentData(
    var mConsentExpirationDate: Int? = null,
    var mCredits: List<CreditDetails>? = null,
    var mExistingEvents: List<ExistingEvent>? = null,
    var mNewConsentExpirationDate: Int? = null,
    var mRequestConsentExpirationDate: Int? = null,
    var mConsentStatusCode: Int? = null
)
