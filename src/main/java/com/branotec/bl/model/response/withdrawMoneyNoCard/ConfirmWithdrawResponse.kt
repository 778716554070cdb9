/*
 * Withdrawal confirmation response extending BaseFlowResponse; each field defaults to null, so
 * parts missing from the reply stay null.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.response.general.ProcessData

data class ConfirmWithdrawResponse(
		val processData: ProcessData? = null,
		val cashWithdrawalRequestDetails: CashWithdrawalRequestDetails? = null,
		val fullDisclosureData: FullDisclosureData? = null,
		 val activityTypeCode: Int? = null
) : BaseFlowResponse()
