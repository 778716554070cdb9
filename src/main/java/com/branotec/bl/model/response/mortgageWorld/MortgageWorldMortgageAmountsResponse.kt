/*
 * Holds the total removal balance as an optional string inside a BaseFlowResponse.
 */
package com.branotec.bl.model.response.mortgageWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class MortgageWorldMortgageAmountsResponse(
        val removalBalanceTotalAmt: String? = null
) : BaseFlowResponse()
