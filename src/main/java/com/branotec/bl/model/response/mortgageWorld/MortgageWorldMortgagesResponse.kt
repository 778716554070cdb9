/*
 * Holds one party's mortgages reply, with its Mortgages entries, balance, arrears and message.
 * Every field is nullable and defaults to null, alongside the BaseFlowResponse fields.
 */
package com.branotec.bl.model.response.mortgageWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class MortgageWorldMortgagesResponse(
        val partyId : String? = null,
        val validityDate : String? = null,
        val revaluedBalance : Double? = null,
        val data : List<Mortgages>? = null,
        val arrearsAmount : String? = null,
        val messageDescription : String?= null
) : BaseFlowResponse()
