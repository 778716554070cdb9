/*
 * Five mutable nullable string fields, all defaulting to null, so callers can set any subset.
 */
package com.branotec.bl.model.request.chargeMyAccount

data class PermissionDetailsBody(
    var endDate: String? = null,
    var maxAmount: String? = null,
    var payerId: String? = null,
    var phoneNumber: String? = null,
    var phoneNumberPrefix: String? = null
)
