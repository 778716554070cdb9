/*
 * Response model with nullable institution, amount, date and explanation fields, each defaulting
 * to null so any can be omitted.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.BaseFlowResponse

data class ChargeMyAccountInitUpdateResponse(
    val institutionName: String? = null,
    val maxAmount: String? = null,
    val endDate: String? = null,
    val amountExplanationList: List<GeneralList>? = null,
    val dateExplanationList: List<GeneralList>? = null,
    val minInputDate: String? = null,
    val maxInputDate: String? = null,
    val partyComments: String? = null,
) : BaseFlowResponse()
