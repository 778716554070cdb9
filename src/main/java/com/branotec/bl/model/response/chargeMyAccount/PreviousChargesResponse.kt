/*
 * Carries earlier charge transactions and their retrieval date range; every field defaults to
 * null.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.BaseFlowResponse

data class PreviousChargesResponse(
        val retrievalStartDate: String? = null,
        val retrievalEndDate: String? = null,
        val transactions: List<TransactionsItem>? = null
) : BaseFlowResponse()
