/*
 * Carries third-step deposit flow values on top of BaseFlowResponse.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every field is read-only and defaults to null, so absent values stay null.
 */
data class PeriDepositStep3Response(
    val depositingAmount: String?=null,
    val validityDate: String?=null,
    val validityTime: String?=null,
    val paymentDate: String?=null,
    val fixedInterestRate: String?=null,
    val productFreeText: String?=null,
    val depositInterestDataList: List<DepositInterestDataList>? = null
): BaseFlowResponse()
