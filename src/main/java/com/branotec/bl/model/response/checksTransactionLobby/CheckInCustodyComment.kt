/*
 * Holds cheque details as read-only nullable strings, so amounts and dates stay unparsed text.
 */
package com.branotec.bl.model.response.checksTransactionLobby

/**
 * Every property defaults to null, so partial data still constructs.
 */
data class CheckInCustodyComment(
    val paymentDate: String? = null,
    val chequeAmount: String? = null,
    val eventNumber: String? = null,
    val payingAccountNumber: String? = null,
    val payingBranchNumber: String? = null,
    val payingBankNumber: String? = null,
    val referenceNumber: String? = null,
    val partyComment: String? = null,
)
