/*
 * Extends BaseFlowResponse with one nullable FullDisclosure field, declared var so it can be set
 * after construction.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

data class ChargeMyAccountCheckPermissionDetailsResponse(
    var fullDisclosureData: FullDisclosure? = null
) : BaseFlowResponse()
