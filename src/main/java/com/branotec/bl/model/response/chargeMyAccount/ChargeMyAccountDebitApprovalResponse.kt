/*
 * Carries the details of a debit approval on top of BaseFlowResponse, with every field an optional
 * string that defaults to null.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Several values come as raw and formatted pairs, such as maxAmount with formattedMaxAmount and
 * endDate with formattedEndDate; since all are strings, any numeric or date use needs parsing
 * first.
 */
data class ChargeMyAccountDebitApprovalResponse(
    val executingTime: String? = null,
    val formattedExecutingTime: String? = null,
    val endDate: String? = null,
    val accountName: String? = null,
    val partyFullName: String? = null,
    val payerId: String? = null,
    val executionDate: String? = null,
    val executingDate: String? = null,
    val formattedExecutionDate: String? = null,
    val maxAmount: String? = null,
    val partyId: String? = null,
    val bankNumber: String? = null,
    val phoneNumberPrefix: String? = null,
    val branchNumber: String? = null,
    val commandButtonText: String? = null,
    val accountNumber: String? = null,
    val formattedMaxAmount: String? = null,
    val successMessage: String? = null,
    val formattedEndDate: String? = null,
    val phoneNumber: String? = null,
    val institutionName: String? = null,
    val standingOrderActionCode: String? = null,
    val approvalButtonTextCode: String? = null,
    val institutionSerialId: String? = null
) : BaseFlowResponse()
