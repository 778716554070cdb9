/*
 * Carries cheque form values as nullable strings, along with metadata and a list of cancellation
 * type items.
 */
package com.branotec.bl.model.response.cancelChecks

/**
 * Every property defaults to null, so an instance can be built from partial data.
 */
data class CancelChecksBackToStep2Response(
    val chequeAmount: String? = null,
    val metadata: Metadata? = null,
    val lastChequeSerialNumber: String? = null,
    val checkCancellationTypes: List<CheckCancellationTypesItem>? = null,
    val chequeSerialNumber: String? = null,
    val beneficiaryName: String? = null,
    val formattedPaymentDate: String? = null,
    val partyComment: String? = null,
    val paymentDate: String? = null,
    val chequeTraitCode: String? = null
)
