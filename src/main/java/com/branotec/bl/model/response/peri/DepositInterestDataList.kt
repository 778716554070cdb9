/*
 * Carries deposit interest rate values as optional strings, each defaulting to null, and extends
 * BaseFlowResponse.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse

data class DepositInterestDataList(
        val statedAnnualInterestRate: String? = null,
        val adjustedInterest: String? = null,
        val interestBaseDescription: String? = null,
        val baseInterestRate: String? = null,
        val spreadPercent: String? = null,
) : BaseFlowResponse()
