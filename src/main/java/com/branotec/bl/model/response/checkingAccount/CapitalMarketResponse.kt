/*
 * Security quote data plus chart and info links; all nullable, yet none has a default.
 */
package com.branotec.bl.model.response.checkingAccount

data class CapitalMarketResponse(
    val securityQuoteData: SecurityQuoteData?,
    val dailyChartLink: String?,
    val monthlyChartLink: String?,
    val yearlyChartLink: String?,
    val moreInfoLink: String?
)
