/*
 * Holds mutable, nullable bank, branch and account numbers; the account number is a Long.
 */
package com.ralraro.response.loan.wso2

data class AccountIdObject(
    var bankNumber: Int? =null,
    var branchNumber: Int? =null,
    var accountNumber: Long? =null
)
