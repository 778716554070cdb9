/*
 * Two mutable non-null string fields with defaults, so it can be built without arguments.
 */
package com.branotec.bl.model.request.chargeMyAccount

data class DebitPurpose(
    var institutionSerialId: String = "",
    var partyComments: String = ""
)
