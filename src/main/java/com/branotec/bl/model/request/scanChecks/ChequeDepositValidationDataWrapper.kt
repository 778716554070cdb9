/*
 * Pairs one cheque with its credited account; both default to empty instances rather than null.
 */
package com.branotec.bl.model.request.scanChecks

data class ChequeDepositValidationDataWrapper(
	val chequeData: ChequeData = ChequeData(),
	val creditedAccountData: CreditedAccountData = CreditedAccountData()
)
