/*
 * Mutable holder for consent details: current, new and requested expiration dates, a status code,
 * credits and existing events, all nullable.
 */
package com.dravevex.features.greenCredit.model

import com.ralraro.response.loan.CreditDetails
import com.ralraro.response.loan.ExistingEvent

data class ConsentData(var mConsentExpirationDate: Int? = null, var mCredits: List<CreditDetails>? = null,
                       var mExistingEvents: List<ExistingEvent>? = null, var mNewConsentExpirationDate: Int? = null,
                       var mRequestConsentExpirationDate: Int? = null, var mConsentStatusCode: Int? = null)
