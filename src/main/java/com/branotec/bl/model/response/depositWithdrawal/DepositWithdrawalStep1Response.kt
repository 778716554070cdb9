/*
 * Models the first flow step's response, holding amounts, rates and dates as strings alongside a
 * list of DepositWithdrawalTypes entries.
 */
package com.branotec.bl.model.response.depositWithdrawal

import com.branotec.bl.model.base.BaseFlowResponse

data class DepositWithdrawalStep1Response (
    val principalAmount: String,
    val fixedInterestRate: String,
    val variableInterestPercent: String,
    val interestTypeCode: String,
    val periodUntilNextEvent: String,
    val endExitDate: String,
    val withdrawalDepositTypes: ArrayList<DepositWithdrawalTypes>) : BaseFlowResponse()
