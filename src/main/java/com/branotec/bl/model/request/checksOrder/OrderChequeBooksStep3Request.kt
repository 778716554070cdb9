/*
 * Wraps one mutable integer switch, which has no default and so must be passed.
 */
package com.branotec.bl.model.request.checksOrder

data class OrderChequeBooksStep3Request(
    var partyAcceptationExistanceSwitch: Int
)
