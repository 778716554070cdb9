/*
 * Request body for confirming a new direct debit; every field is nullable and has a default, so it
 * can be built with no arguments.
 */
package com.branotec.bl.model.request.directDebit

data class ConfirmationCreateDebitBody(
    val standingOrderAmount: String? = "",
    val executingFrequencyCode: Int? = 0,
    val deliveryCreditedComment: String? = "",
    val legalAgreementApprovalIndication: Int? = 1,

    val creditedBankNumber: Int? = 0,
    val creditedBranchNumber: Int? = 0,
    val creditedAccountNumber: String? = "",
    val creditedAccountName: String? = "",

    val linkageMethodCode: Int? = 0,
    val paymentsNumber: Int? = 0,
    val debitDayInMonth: Int? = 0,
    val startMonth: String? = "",
    val endMonth: String? = "0"

)
