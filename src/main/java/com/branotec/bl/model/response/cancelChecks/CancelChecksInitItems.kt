/*
 * Describes one cheque entry; every field is nullable and defaults to null, so any subset of
 * values can be supplied.
 */
package com.branotec.bl.model.response.cancelChecks

/**
 * Dates come in raw and formatted pairs, and a cheque carries both a first and a last serial
 * number.
 */
data class CancelChecksInitItems(
    val chequeTraitCode: Int? = null,
    val chequeSerialNumber: String? = null,
    val lastChequeSerialNumber: String? = null,
    val cancellationDate: String? = null,
    val paymentDate: String? = null,
    val cancellationChequeCounter: String? = null,
    val chequeAmount: String? = null,
    val partyComment: String? = null,
    val beneficiaryName: String? = null,
    val eventNumber: String? = null,
    val formattedCancellationDate: String? = null,
    val formattedPaymentDate: String? = null
)
