/*
 * Holds the second-step deposit result as a BaseFlowResponse: card suffix, comments, event amount,
 * current balance and optional full disclosure data.
 */
package com.branotec.bl.model.response.upcard

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Every field here is nullable, including fullDisclosureData.
 */
data class UpCardDepositStep2Response(val plasticCardNumberSuffix: String?,
                                      val partyComments: String?,
                                      val eventAmount: String?,
                                      val plasticCardCurrentBalanceAmount: String?,
                                      val fullDisclosureData: FullDisclosure?): BaseFlowResponse()
