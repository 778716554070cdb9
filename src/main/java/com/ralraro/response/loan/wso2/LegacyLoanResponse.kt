/*
 * Groups one loan's identifiers, definitions, schedule, flags, messages and branch details into an
 * immutable value with data-class equality and copy.
 */
package com.ralraro.response.loan.wso2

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
    val messages: Messages? = null,
    val creditProductUniqueCode: Code? = null,
    val creditProductUniqueDesc: String? = null,
    val branchCode: Code? = null,
    val event: String? = null,
    val branchName: String? = null,
    val accountId: AccountId? = null
)
