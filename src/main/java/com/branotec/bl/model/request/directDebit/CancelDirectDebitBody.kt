/*
 * Request body for cancelling a direct debit; both fields are nullable and have defaults.
 */
package com.branotec.bl.model.request.directDebit

data class CancelDirectDebitBody(
    val accountOrderId: String? = null,
    val recordStatusCode: Int? = 0
)
