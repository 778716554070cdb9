/*
 * Carries one cheque row of a per-date list (dates, amounts, image links and paying account
 * details), with every property nullable and defaulting to null.
 */
package com.branotec.bl.model.response.checksTransactionLobby

/**
 * Only partyComment is a var, so it alone can be reassigned after construction; amounts and dates
 * are kept as strings, not numbers.
 */
data class ChequesPerDateListItem(
	val paymentDate: String? = null,
	var partyComment: String? = null,
	val paymentMonth: String? = null,
	val depositDate: String? = null,
	val formattedDepositDate: String? = null,
	val partyCommentExistanceIndication: Int? = null,
	val formattedDate: String? = null,
	val chequesInCustodyCounterPerPeriod: Int? = null,
	val totalChequesAmountPerPeriod: String? = null,
	val referenceNumber: String? = null,
	val chequeAmount: String? = null,
	val details: String? = null,
	val imageId: String? = null,
	val imageFrontLink: String? = null,
	val imageBackLink: String? = null,
	val chequeSerialId: String? = null,
	val payingAccountNumber: String? = null,
	val payingBranchNumber: String? = null,
	val payingBankNumber: String? = null,
	val eventNumber: String? = null
)
