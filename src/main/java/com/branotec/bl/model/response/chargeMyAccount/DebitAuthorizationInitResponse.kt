/*
 * Holds a list of debit authorizations with update and cancellation indications as strings; every
 * field may be null.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.BaseFlowResponse

data class DebitAuthorizationInitResponse(
	val updateIndication: String? = null,
	val debitAuthorizations: List<DebitAuthorizationsItem>? = null,
	val cancellationIndication: String? = null
) : BaseFlowResponse()
