/*
 * Holds the full balances response: a list of areas, several dates and a total without mortgage,
 * all added to BaseFlowResponse.
 */
package com.branotec.bl.model.response.allBalancesWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class ItemAllBalancesResponse(
		var areaList: ArrayList<AreaItem>? = null,
		var retrievalDate: String? = null,
		var retrievalMinDate: String? = null,
		var accountTotalBalanceWithoutMortgage: String? = null,
		var lastBusinessDay: String? = null) : BaseFlowResponse()
