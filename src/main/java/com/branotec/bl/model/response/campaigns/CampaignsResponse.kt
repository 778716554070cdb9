/*
 * Extends BaseFlowResponse with nullable lists of untyped parameter infos and RemarketingInfosItem
 * entries.
 */
package com.branotec.bl.model.response.campaigns

import com.branotec.bl.model.base.BaseFlowResponse

data class CampaignsResponse(
	val parameterInfos: List<Any?>? = null,
	val remarketingInfos: List<RemarketingInfosItem?>? = null
): BaseFlowResponse()
