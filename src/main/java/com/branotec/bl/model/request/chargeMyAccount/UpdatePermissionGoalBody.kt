/*
 * Carries an optional institution serial id and party comments as nullable strings.
 */
package com.branotec.bl.model.request.chargeMyAccount

data class UpdatePermissionGoalBody(
    var institutionSerialId: String? = null,
    var partyComments: String? = null,
)
