/*
 * Groups the cheques to deposit with the credited account, contact phone, a count and a total, and
 * extends BaseResponse.
 */
package com.branotec.bl.model.request.scanChecks

import com.branotec.networkmanager.base.BaseResponse
import java.math.BigDecimal

data class ChequeDepositData(
	var chequesAmount: Int = 0,
	var chequesToDeposit: ArrayList<ChequeData>? = null,
	val creditedAccountData: CreditedAccountData = CreditedAccountData(),
	var phoneNumber: String? = null,
	var phoneNumberPrefix: String? = null,
	var totalChequeValue: BigDecimal = BigDecimal.ZERO
) : BaseResponse()
