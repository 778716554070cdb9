/*
 * Adds three nullable fields, defaulting to null, for fintech name, app name and error URL to
 * BaseRestResponse.
 */
package com.branotec.bl.model.response.openBanking

import com.branotec.bl.model.base.BaseRestResponse

class OpenBankingDetailsResponse(
    val fintechName: String? = null,
    val fintechAppName: String? = null,
    val onErrorUrl: String? = null


) : BaseRestResponse()
