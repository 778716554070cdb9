/*
 * Adds a nullable new-version flag to BaseFlowResponse, defaulting to false.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class DepositsToggleResponse(
        val newVersionIndication: Boolean? = false
) : BaseFlowResponse()
