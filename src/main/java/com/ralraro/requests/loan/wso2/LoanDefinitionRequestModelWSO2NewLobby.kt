/*
 * Immutable pair of an integer amount and a loan purpose code.
 */
package com.ralraro.requests.loan.wso2

class LoanDefinitionRequestModelWSO2NewLobby(
    val amount: Int,
    val loanPurposeCode: LoanPurposeCodeWSO2NewLobby
)
