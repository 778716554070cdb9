/*
 * Describes a consent type response with numeric codes, a multilingual Pdf and a party short id.
 */
package com.ralraro.response.common

import com.ralraro.response.loan.Pdf

/**
 * acknowledgemessage and consents are typed Any?, so callers must cast them before use; every
 * field defaults to null.
 */
data class ChanaConsentTypeResponse(val consentTypeCode :Int? = null,
                                    val creditRequestId :Int? = null,
                                    val acknowledgemessage: Any? = null,
                                    val multiLanguagePdf: Pdf? = null,
                                    val consents: Any? = null,
                                    val partyShortId: String? = null)
