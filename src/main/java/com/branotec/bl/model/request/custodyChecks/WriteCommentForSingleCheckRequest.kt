/*
 * Bundles one cheque's identifying fields with a party comment, all as strings.
 */
package com.branotec.bl.model.request.custodyChecks

/**
 * All eight properties are required, since none has a default.
 */
data class WriteCommentForSingleCheckRequest(
    var paymentDate: String,
    var chequeAmount: String,
    var eventNumber: String,
    var payingAccountNumber: String,
    var payingBranchNumber: String,
    var payingBankNumber: String,
    var referenceNumber: String,
    var partyComment: String
)
