package com.branotec.bl.model.response.depositWithdrawal

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Every field defaults to null, so each may be absent; only eventWithdrawalAmount is numeric, as a
 * Double.
 */
data class DepositWithdrawalStep2Response (
    val shortProductName: String?=null,
    val eventWithdrawalAmount: Double?=null,
    val endExitDate: String? = null,
    val interestTypeCode: String? = null,
    val depositSerialId: String? = null,
    val productFreeText: String? = null,
    val fixedInterestRate: String? = null,
    val variableInterestPercent: String? = null,
    val fullDisclosureData: FullDisclosure? = null
): BaseFlowResponse()
