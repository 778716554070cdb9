/*
 * Cancel confirmation body; unlike the cancel request, both values are required non-null Ints.
 */
package com.branotec.bl.model.request.directDebit

data class ConfirmCancelDebitBody(
    val accountOrderId: Int,
    val recordStatusCode: Int
)
