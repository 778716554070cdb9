/*
 * Holds a credit-consent request; every field is nullable, but only creditProductId and systemCode
 * have defaults, so all other fields must be passed, even as null.
 */
package com.ralraro.requests.leagalInforamtionLoan

import com.ralraro.response.loan.CreditDetails
import com.ralraro.response.loan.ExistingEvent

data class CreditConsentRequest(
    var consentExpirationDate: Int?,
    var credits: List<CreditDetails>?,
    var existingEvents: List<ExistingEvent>?,
    var newConsentExpirationDate: Int?,
    var requestConsentExpirationDate: Int?,
    var consentStatusCode: Int?,
    val creditProductId: String? = null,
    val systemCode: String? = null,
    var loanPurposeCode: Int?,

)
