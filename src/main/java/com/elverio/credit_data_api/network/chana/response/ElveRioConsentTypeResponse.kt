/*
 * Holds consent type details; acknowledgemessage and consents are typed Any, so reading them needs
 * a cast or type check.
 */
package com.elverio.credit_data_api.network.chana.response

data class ElveRioConsentTypeResponse(
    val consentTypeCode: Int? = null,
    val creditRequestId: Int? = null,
    val acknowledgemessage: Any? = null,
    val multiLanguagePdf: Pdf? = null,
    val consents: Any? = null,
    val partyShortId: String? = null
)
