/*
 * Response holding only a standing-order amount as text, which is null when not set.
 */
package com.branotec.bl.model.response.directDebit

import com.branotec.bl.model.base.BaseFlowResponse

data class CancelDirectDebitFinalStepResponse(val standingOrderAmount: String? = null) : BaseFlowResponse()
