/*
 * Carries second-step deposit flow values on top of BaseFlowResponse.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Every field has a default; interestRatesMessages starts empty rather than null, and the var
 * fields can be reassigned after construction.
 */
data class PeriDepositStep2Response(
    val validityDate: String? = null,

    val depositingAmount: String? = null,
    val paymentDate: String? = null,
    var dailyInterestDepositRevaluedAmount: String? = null,
    var fullDisclosureData: FullDisclosure? = null,

    var interestRateGapSwitch: Int = 0,
    val interestRatesMessages: List<DepositInterestGapMessage> = ArrayList(),
    val depositInterestDataList: List<DepositInterestDataList>? = null
) : BaseFlowResponse()
