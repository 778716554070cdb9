/*
 * Carries first-step withdrawal flow values on top of BaseFlowResponse.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * No field is nullable or has a default, so each must be supplied when constructed.
 */
data class PeriWithdrawalStep1Response(
    val depositSerialId: String,
    val productFreeText: String,
    val revaluedTotalAmount: String,
    val eventWithdrawalAmount: String,
    val paymentDate: String,
    val validityDate: String,
    val withdrawalDepositTypes: ArrayList<PeriWithdrawalTypes>
) : BaseFlowResponse()
