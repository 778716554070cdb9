/*
 * Models the third flow step's response: product text, withdrawal amount as a Double, execution
 * date and formatted time, and disclosure data, each nullable.
 */
package com.branotec.bl.model.response.depositWithdrawal

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

data class DepositWithdrawalStep3Response(
    val productFreeText: String?=null,
    val shortProductName: String?=null,
    val eventWithdrawalAmount: Double?=null,
    val executingDate: String?=null,
    val formattedExecutingTime: String? = null,
    val fullDisclosureData: FullDisclosure? = null
):BaseFlowResponse()
