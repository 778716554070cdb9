/*
 * Adds a nullable list of portfolio security details to BaseRestResponse, where null means the
 * list is absent.
 */
package com.branotec.bl.model.response.forex

import com.branotec.bl.model.base.BaseRestResponse

data class CapitalMarketResponse(

    val myPortfolioSecurityDetailsDataList: ArrayList<MyPortfolioSecurityDetailsDataList>? = null) : BaseRestResponse()
