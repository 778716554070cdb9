/*
 * Immutable response model with no logic of its own: every field is nullable and defaults to null,
 * so an instance can be built from any subset of values, and it inherits from BaseFlowResponse.
 */
package com.branotec.bl.model.response.deleteDebitPermission

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Fields typed Any, such as formattedDebitDate and partyComments, and the entries of the List<Any>
 * fields have no fixed type, so callers must check or cast them before use.
 */
data class ApproveDeleteDebitPermissionResponse(
    val executingTime: String? = null,
    val endDate: String? = null,
    val formattedEventDate: String? = null,
    val amountExplanationList: List<Any>? = null,
    val minInputDate: String? = null,
    val formattedDebitDate: Any? = null,
    val executingDate: String? = null,
    val maxAmount: String? = null,
    val institutionShortSerialId: String? = null,
    val formattedMinInputDate: Any? = null,
    val formattedExecutingDate: String? = null,
    val debitDate: String? = null,
    val fullDisclosureData: FullDisclosure? = null,
    val branchNumber: String? = null,
    val dateExplanationList: List<Any>? = null,
    val formattedMaxInputDate: String? = null,
    val debitAmount: String? = null,
    val accountNumber: String? = null,
    val formattedEndDate: String? = null,
    val activityFlowActionCode: String? = null,
    val maxInputDate: String? = null,
    val partyComments: Any? = null,
    val institutionName: String? = null,
    val institutionPartyId: Any? = null,
    val institutionSerialId: String? = null,
    val eventDate: String? = null
) : BaseFlowResponse()
