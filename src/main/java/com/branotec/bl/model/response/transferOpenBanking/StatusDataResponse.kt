/*
 * Pairs a debtorInfo with a paymentId while extending BaseRestResponse; both fields are nullable
 * and default to null.
 */
package com.branotec.bl.model.response.transferOpenBanking

import com.branotec.bl.model.base.BaseRestResponse

data class StatusDataResponse(
	val debtorInfo: debtorInfo? = null,
	val paymentId: String? = null,
) : BaseRestResponse()
