/*
 * Data class on top of BaseFlowResponse holding withdrawal result strings and a draft wrapper;
 * every field is nullable and defaults to null, so any subset may be absent.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import com.branotec.bl.model.base.BaseFlowResponse

data class FinishWithdrawResponse(
	val executingTime: String? = null,
	val cashWithdrawalRequestDetailsDraftWrapper: CashWithdrawalRequestDetailsDraftWrapper? = null,
	val signature: String? = null,
	val executingDate: String? = null,
	val withdrawlInitDataWrapper: Any? = null,
	val sms: String? = null,
	val standingOrderNumber: String? = null,
	val formattedExecutingDate: String? = null,
	val verificationPassword: String? = null
) : BaseFlowResponse()
