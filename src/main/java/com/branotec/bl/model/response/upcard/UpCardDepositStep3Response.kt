/*
 * Holds a response whose fields are all nullable, so any of them may be absent; amounts and dates
 * stay as unparsed strings, with no range checks here.
 */
package com.branotec.bl.model.response.upcard

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Generated equals, hashCode, toString and copy cover only these constructor fields, not state
 * inherited from BaseFlowResponse.
 */
data class UpCardDepositStep3Response(
    val validityDate: String?,
    val plasticCardNumberSuffix: String?,
    val partyComments: String?,
    val eventAmount: String?,
    val maxAmount: String?,
    val actionExecutionMethodCode: String?,
    val bracketMinAmount: String?,
    val remainingLoadAmount: String?,
    val plasticCardCurrentBalanceAmount: String?,
    val fullDisclosureData: FullDisclosure?
) : BaseFlowResponse()
