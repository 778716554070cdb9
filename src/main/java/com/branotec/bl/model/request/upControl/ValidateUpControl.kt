/*
 * Not a data class, so equality is by reference; all seven fields are mutable strings, switches
 * included.
 */
package com.branotec.bl.model.request.upControl

class ValidateUpControl(
        var productId: String,
        var originalSystemId: String,
        var activityFlowActionCode: String,
        var phoneNumberPrefix: String,
        var phoneNumber: String,
        var succeededVerificationSwitch: String,
        var partyAcceptationExistanceSwitch: String,
)
