/*
 * Carries a nullable service authorization code, its description and a third-party delivery permit
 * indicator, extending BaseFlowResponse.
 */
package com.branotec.bl.model.response.profile

import com.branotec.bl.model.base.BaseFlowResponse

data class PartyPermissionProfileItem(
		val serviceAuthorizationCode: Int? = null,
		val serviceAuthorizationDesc: String? = null,
		val thirdPartyDeliveryPermitIndication: Int? = null
) : BaseFlowResponse()
