/*
 * Pairs a nullable sms flag with required Attachments.
 */
package com.ralraro.response.loan

import com.ralraro.requests.general.Attachments

data class GreenCreditAttachmentsRequest(
    val smsFlag: String?,
    val attachments: Attachments,
)
