/*
 * Carries one account's balance, limit and debit fields as nullable strings, along with a mutable
 * selection flag, and builds a masked account label from the branch, account number and suffix.
 */
package com.branotec.bl.model.response.quickGlance

data class AccountsData(
    val accountNumber: String? = null,
    val accountNumberSuffix: String? = null,
    val branchNumber: String? = null,
    val currentBalance: String? = null,
    val currentAccountLimitsAmount: String? = null,
    val debitDate: String? = null,
    val debitAmount: String? = null,
    val expenseAmount: String? = null,
    val utilizationPartyBalanceAmount: String? = null,
    val balanceLimitRatioCode: Int? = -1,
    val dataDisplayMethodCodeByParty: String? = null,
    var isSelected: Boolean = false
) {
    // "branch-" followed by the account number with everything but the suffix masked
    val accountConcealed: String
        get() {
            val branchNumberNotNull = branchNumber
            val accountNumberNotNull = accountNumber
            // A blank or missing branch or account number yields an empty label.
            if (branchNumberNotNull.isNullOrBlank() || accountNumberNotNull.isNullOrBlank()) {
                return ""
            }
            var branchNumberAndAccount = "$branchNumberNotNull-"

            // A null suffix masks every digit; branch "12", account "123456" and suffix "56" give
            // "12-****56".
            val asterisksLength = accountNumberNotNull.length - (accountNumberSuffix?.length ?: 0)
            // A suffix at least as long as the account number adds no asterisks.
            if (asterisksLength > 0) {
                repeat(asterisksLength) {
                    branchNumberAndAccount += "*"
                }
            }
            return branchNumberAndAccount + (accountNumberSuffix ?: "")
        }
}
