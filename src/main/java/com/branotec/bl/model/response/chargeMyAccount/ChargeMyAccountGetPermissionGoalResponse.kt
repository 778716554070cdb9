/*
 * Response model that adds only optional party comments to BaseFlowResponse.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.BaseFlowResponse

data class ChargeMyAccountGetPermissionGoalResponse(
    val partyComments: String? = null,
) : BaseFlowResponse()
