/*
 * Carries the response data for starting a credit agreement: country and party details, the
 * requested credits, a PDF and existing events. Every field defaults to null.
 */
package com.ralraro.response.loan

import com.branotec.networkmanager.base.BaseResponse

/**
 * All fields are nullable, so callers must null-check each value before using it.
 */
data class CreditAgreementInitResponse(

    val countryId: String? = null,

    val countryName: String? = null,

    val partyFullAddress: String? = null,

    val partyFullName: String? = null,

    val partyShortId: String? = null,

    val partyIdTypeCode: Int? = null,

    val credits: List<CreditDetails>? = null,

    val outputArrayRecordSum3: String? = null,

    val multiLanguagePdf: Pdf? = null,

    val existingEvents: List<ExistingEvent>? = null,

    val requestConsentExpirationDate: String? = null,

    val loanPurposeCode: Int? = null,

    val loanPurposeDescription: String? = null

) : BaseResponse()
