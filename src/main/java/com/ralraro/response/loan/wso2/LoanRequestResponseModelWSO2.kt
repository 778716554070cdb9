/*
 * Holds party, account and product identifiers; partySN is a String, not Long.
 */
package com.ralraro.response.loan.wso2

data class LoanRequestResponseModelWSO2(
    val partySN: String? = null,
    val accountId: AccountIdResponseModelWSO2? = null,
    val creditProductUniqueCode: CreditProductUniqueCodeResponseModelWSO2? = null
)
