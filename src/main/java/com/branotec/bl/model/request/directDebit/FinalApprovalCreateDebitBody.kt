/*
 * Final approval body whose only field defaults to 1, the same default as in the create
 * confirmation.
 */
package com.branotec.bl.model.request.directDebit

data class FinalApprovalCreateDebitBody(
    val legalAgreementApprovalIndication: Int = 1
)
