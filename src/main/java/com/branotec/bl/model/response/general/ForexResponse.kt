/*
 * Forex reply carrying extra data, empty by default, and an optional list of balances and limits.
 */
package com.branotec.bl.model.response.general

import com.branotec.bl.model.base.BaseRestResponse

data class ForexResponse(var extraData: ExtraData = ExtraData(),
                     val balancesAndLimitsDataList: ArrayList<BalancesAndLimitsDataList>? = null) : BaseRestResponse()
