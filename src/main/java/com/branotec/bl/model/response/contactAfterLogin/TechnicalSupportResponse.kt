/*
 * Adds an optional call id, wait time, opening hours list and status code to BaseFlowResponse.
 */
package com.branotec.bl.model.response.contactAfterLogin

import com.branotec.bl.model.base.BaseFlowResponse

data class TechnicalSupportResponse(
	val callId: String? = null,

	val wait2CallTime: Int? = null,

	val openingHours: List<OpeningHoursItem>? = null,

	val statusCode: Int? = null
) : BaseFlowResponse()
