/*
 * Holds a cancel-cheques response with the same cheque fields as CancelChecksStep3Response, plus
 * cancellation date and time, their formatted forms and an event number. All fields are nullable
 * and default to null.
 */
package com.branotec.bl.model.response.cancelChecks

import com.branotec.bl.model.response.withdrawMoneyNoCard.FullDisclosureData

/**
 * Both messages and each of its items may be null, so callers must check both levels before
 * reading a message.
 */
data class CancelChecksStep5Response(
	val cancellationChequeCounter: String? = null,
	val formattedCancellationDate: String? = null,
	val metadata: Metadata? = null,
	val lastChequeSerialNumber: String? = null,
	val fullDisclosureData: FullDisclosureData? = null,
	val eventNumber: String? = null,
	val formattedPaymentDate: String? = null,
	val cancellationTime: String? = null,
	val chequeTraitCode: String? = null,
	val chequeAmount: String? = null,
	val beneficiaryName: String? = null,
	val formattedCancellationTime: String? = null,
	val messages: List<MessagesItem?>? = null,
	val partyComment: String? = null,
	val paymentDate: String? = null,
	val firstChequeSerialNumber: String? = null,
	val cancellationDate: String? = null
)
