/*
 * Holds five mutable string fields with no defaults, so the caller must supply every value when
 * constructing the object.
 */
package com.branotec.bl.model.request.cancelCreditCardAction

data class CancelCardActionRequest(
    var businessDay: String,
    var executingBankNumber: String,
    var executingBranchNumber: String,
    var julianDay: String,
    var serverNumber: String
)
