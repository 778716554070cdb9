/*
 * Carries an optional end date and maximum amount as nullable strings.
 */
package com.branotec.bl.model.request.chargeMyAccount

data class UpdatePermissionDetailsBody(
    var endDate: String? = null,
    var maxAmount: String? = null,
)
