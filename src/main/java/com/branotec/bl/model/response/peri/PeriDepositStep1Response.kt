/*
 * A deposit flow step response carrying the minimum amount, validity data and product text.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse

data class PeriDepositStep1Response(
    val formattedValidityDateForMobile: String,
    val minDepositAmount: Int,
    val validityDate: Int,
    val productFreeText: String
) : BaseFlowResponse()
