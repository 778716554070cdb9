/*
 * Carries a withdrawal step's result as a flow response, with amounts and dates kept as non-null
 * strings.
 */
package com.branotec.bl.model.response.upcard

import com.branotec.bl.model.base.BaseFlowResponse

data class UpCardWithdrawalStep1Response(
    val depositSerialId: String,
    val productFreeText: String,
    val revaluedTotalAmount: String,
    val paymentDate: String,
    val validityDate: String
) : BaseFlowResponse()
