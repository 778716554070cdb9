/*
 * Carries one cheque's amount, serial numbers, paying bank, branch and account, image id and date
 * fields as a data class.
 */
package com.branotec.bl.model.request.scanChecks

import java.math.BigDecimal

data class ChequeData(
	var actionCode: String? = null,
	var chequeAmount: BigDecimal = BigDecimal.ZERO,
	var chequeSerialNumber: String? = null,
	var payingAccountNumber: String? = null,
	var payingBankNumber: String? = null,
	var payingBranchNumber: String? = null,
	var serialNumber: String? = null,
	var imageId: String? = null,
	val eventNumber: Int? = null,
	val formattedPaymentDate: String? = null,
	val errorCode: Int? = null,
	val paymentDate: Int? = null
)
