/*
 * Holds the reply of ElveRioApi.initiation: the party's identity and address, their credits, a
 * multi-language PDF and existing events. Every field is nullable with a null default.
 */
package com.elverio.credit_data_api.network.chana.response

import com.branotec.networkmanager.base.BaseResponse

data class ElveRioAgreementInitResponse(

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

        val requestConsentExpirationDate: String? = null
) : BaseResponse()
