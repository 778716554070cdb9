/*
 * Holds optional lists of most-common activities and catalog items, built on BaseFlowResponse.
 */
package com.branotec.bl.model.response.writtencom

import com.branotec.bl.model.base.BaseFlowResponse

data class WrittenComResponse(

	var mostCommonActivities: List<MostCommonActivitiesItem>? = null,

	val catalogList: List<CatalogListItem>? = null
) : BaseFlowResponse()
