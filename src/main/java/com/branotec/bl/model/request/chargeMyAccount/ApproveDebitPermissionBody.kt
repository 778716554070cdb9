/*
 * Mutable single-field holder whose indication defaults to the string "1" unless set.
 */
package com.branotec.bl.model.request.chargeMyAccount

data class ApproveDebitPermissionBody(
    var legalAgreementApprovalIndication: String = "1"
)
