/*
 * Wraps an optional list of ListItem entries in a BaseFlowResponse.
 */
package com.branotec.bl.model.response.checkingAccount

import com.branotec.bl.model.base.BaseFlowResponse

data class ChecksResponse(
	var list: List<ListItem>? = null,
) : BaseFlowResponse()
