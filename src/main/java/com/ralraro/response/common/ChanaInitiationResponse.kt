/*
 * Gathers initiation data: country, party address, a list of credits, a multilingual Pdf and
 * existing events.
 */
package com.ralraro.response.common

import com.ralraro.response.loan.CreditDetails
import com.ralraro.response.loan.ExistingEvent
import com.ralraro.response.loan.Pdf

/**
 * countryId and outputArrayRecordSum3 default to 0 rather than null, while the text, list and Pdf
 * fields default to null.
 */
data class ChanaInitiationResponse (
    val countryId :Int = 0,
    val countryName :String? = null,
    val partyFullAddress :String? = null,
    val credits : List<CreditDetails>? = null,
    val outputArrayRecordSum3 :Int = 0,
    val multiLanguagePdf : Pdf? = null,
    val existingEvents : List<ExistingEvent>? = null
)
