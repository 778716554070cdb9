/*
 * Holds a status reply's MortgageMessage list, null by default, alongside the inherited
 * BaseFlowResponse fields.
 */
package com.branotec.bl.model.response.mortgageWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class MortgageWorldMortgageStatusResponse(
        val requestStatusDataList : List<MortgageMessage>? = null
) : BaseFlowResponse()
