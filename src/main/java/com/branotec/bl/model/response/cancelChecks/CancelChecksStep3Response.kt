/*
 * Holds one cancel-cheques response as an immutable value. Every field is nullable and defaults to
 * null, so the object still builds when any field is absent.
 */
package com.branotec.bl.model.response.cancelChecks

import com.branotec.bl.model.response.withdrawMoneyNoCard.FullDisclosureData

/**
 * Amounts, dates and serial numbers stay as raw strings; nothing here parses or checks them.
 */
data class CancelChecksStep3Response(
    val cancellationChequeCounter: String? = null,
    val chequeAmount: String? = null,
    val metadata: Metadata? = null,
    val lastChequeSerialNumber: String? = null,
    val fullDisclosureData: FullDisclosureData? = null,
    val formattedPaymentDate: String? = null,
    val beneficiaryName: String? = null,
    val messages: List<MessagesItem?>? = null,
    val partyComment: String? = null,
    val paymentDate: String? = null,
    val firstChequeSerialNumber: String? = null,
    val chequeTraitCode: String? = null
)
