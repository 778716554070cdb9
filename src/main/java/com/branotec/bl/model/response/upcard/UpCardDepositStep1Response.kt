/*
 * Holds first-step deposit data for a plastic card as a BaseFlowResponse: validity date, amount
 * limits, current balance, remaining amounts and balances after charge or discharge.
 */
package com.branotec.bl.model.response.upcard

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Only validityDate and plasticCardNumberSuffix are non-null. Every amount is a nullable String,
 * so callers must null-check and parse before doing arithmetic.
 */
data class UpCardDepositStep1Response(val validityDate: String,
                                      val bracketMinAmount: String?,
                                      val maxAmount: String?,
                                      val plasticCardBalanceAmount: String?,
                                      val plasticCardNumberSuffix: String,
                                      val remainingMaxAmount: String?,
                                      val remainingLoadAmount: String?,
                                      val balanceAfterDischarge: String?,
                                      val balanceAfterCharge: String?) : BaseFlowResponse()
