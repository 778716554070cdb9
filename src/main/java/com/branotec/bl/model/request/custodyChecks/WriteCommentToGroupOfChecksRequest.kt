/*
 * Pairs a payment date with a party comment, both as mutable strings.
 */
package com.branotec.bl.model.request.custodyChecks

data class WriteCommentToGroupOfChecksRequest(
    var paymentDate: String,
    var partyComment: String
)
