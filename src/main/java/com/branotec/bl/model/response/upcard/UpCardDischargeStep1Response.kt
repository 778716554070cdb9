/*
 * Carries eight nullable string fields on top of BaseFlowResponse; amounts and dates arrive as
 * unparsed text, so readers must handle null or malformed values.
 */
package com.branotec.bl.model.response.upcard

import com.branotec.bl.model.base.BaseFlowResponse

data class UpCardDischargeStep1Response(
    val validityDate: String?,
    val plasticCardNumberSuffix: String?,
    val eventAmount: String?,
    val maxAmount: String?,
    val actionExecutionMethodCode: String?,
    val bracketMinAmount: String?,
    val remainingLoadAmount: String?,
    val plasticCardBalanceAmount: String?
) : BaseFlowResponse()
