/*
 * Holds the fields a flow step returns when a debit permission is deleted, as one immutable value
 * that inherits the shared flow-response base. Dates appear both raw and in formatted form, and
 * amounts and dates each carry a list of explanation strings.
 */
package com.branotec.bl.model.response.deleteDebitPermission

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields. Generated equality compares only these constructor properties.
 */
data class DeleteDebitPermissionResponse(
        val executingTime: String? = null,
        val endDate: String? = null,
        val formattedEventDate: String? = null,
        val amountExplanationList: List<String>? = null,
        val minInputDate: String? = null,
        val formattedDebitDate: String? = null,
        val executingDate: String? = null,
        val maxAmount: String? = null,
        val institutionShortSerialId: String? = null,
        val formattedMinInputDate: String? = null,
        val formattedExecutingDate: String? = null,
        val debitDate: String? = null,
        val fullDisclosureData: FullDisclosure? = null,
        val branchNumber: String? = null,
        val dateExplanationList: List<String>? = null,
        val formattedMaxInputDate: String? = null,
        val debitAmount: String? = null,
        val accountNumber: String? = null,
        val formattedEndDate: String? = null,
        val activityFlowActionCode: String? = null,
        val maxInputDate: String? = null,
        val partyComments: String? = null,
        val institutionName: String? = null,
        val institutionPartyId: String? = null,
        val institutionSerialId: String? = null,
        val eventDate: String? = null
) : BaseFlowResponse()
