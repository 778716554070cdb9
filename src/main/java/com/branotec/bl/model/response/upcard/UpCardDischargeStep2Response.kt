/*
 * Has the same eight fields, names and types as UpCardDischargeStep1Response, yet as a separate
 * data class its instances never equal that class's instances.
 */
package com.branotec.bl.model.response.upcard

import com.branotec.bl.model.base.BaseFlowResponse

data class UpCardDischargeStep2Response(
    val validityDate: String?,
    val plasticCardNumberSuffix: String?,
    val eventAmount: String?,
    val maxAmount: String?,
    val actionExecutionMethodCode: String?,
    val bracketMinAmount: String?,
    val remainingLoadAmount: String?,
    val plasticCardBalanceAmount: String?
) : BaseFlowResponse()
