/*
 * Wraps an optional ContactInfo in a BaseFlowResponse subtype.
 */
package com.branotec.bl.model.response.profile

import com.branotec.bl.model.base.BaseFlowResponse

data class PartyProfileItem(
    val partyContactInfo: ContactInfo? = null
) : BaseFlowResponse()
