/*
 * Groups nine optional field entries, each with its own type, so any subset can be set and the
 * rest stay null.
 */
package com.branotec.bl.model.response.cancelChecks

/**
 * Data class equality and copy use all nine properties, and readers must null-check each one.
 */
data class Attributes(
	val cancellationChequeCounter: CancellationChequeCounter? = null,
	val chequeAmount: ChequeAmount? = null,
	val pdfRestUrlMetadata: PdfRestUrlMetadata? = null,
	val lastChequeSerialNumber: LastChequeSerialNumber? = null,
	val beneficiaryName: BeneficiaryName? = null,
	val partyComment: PartyComment? = null,
	val paymentDate: PaymentDate? = null,
	val firstChequeSerialNumber: FirstChequeSerialNumber? = null,
	val chequeSerialNumber: ChequeSerialNumber? = null
)
