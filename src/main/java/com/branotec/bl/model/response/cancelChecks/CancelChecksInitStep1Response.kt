/*
 * Holds one cheque's details plus a nullable list of cancellation types; all fields are optional
 * and null by default.
 */
package com.branotec.bl.model.response.cancelChecks

/**
 * Unlike CancelChecksInitItems, chequeTraitCode here is a String, and elements of
 * checkCancellationTypes may themselves be null.
 */
data class CancelChecksInitStep1Response(
        val chequeAmount: String? = null,
        val lastChequeSerialNumber: String? = null,
        val checkCancellationTypes: List<CheckCancellationTypesItem?>? = null,
        val chequeSerialNumber: String? = null,
        val beneficiaryName: String? = null,
        val formattedPaymentDate: String? = null,
        val partyComment: String? = null,
        val paymentDate: String? = null,
        val chequeTraitCode: String? = null
)
