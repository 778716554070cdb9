/*
 * Carries a single legacy loan record; the two loan definitions are mandatory while every other
 * field is nullable and defaults to null.
 */
package com.branotec.bl.model.response.loansWorld

/**
 * Both definitions lack defaults, so the converter can read them without null checks.
 */
data class LegacyLoanResponse(
	val loanSN: Int? = null,
	val loanTypeCode: TypeCode? = null,
	val loanFamilyCode: Int? = null,
	val loanDefinition: Definition,
	val prevLoanDefinition: Definition,
	val legacyRequestDetails: LegacyRequestDetails? = null,
	val schedule: Schedule? = null,
	val creditRouteCode: Int? = null,
	val originalRequestChannel: String? = null,
	val indications: Indications? = null,
	val approvingBranchNumber: ApprovingBranchInfo? = null,
	val creditInitiativeCode: Int? = null,
	val messages: MessagesNDL? = null,
	val creditProductUniqueCode: Code? = null,
	val creditProductUniqueDesc: String? = null,
	val branchCode: Code? = null,
	val event: String? = null,
	val branchName: String? = null,
	val accountId: AccountId? = null
)
