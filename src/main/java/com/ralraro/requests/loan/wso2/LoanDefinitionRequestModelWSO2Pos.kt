/*
 * Immutable amount and loan purpose code; unlike the NewLobby model, the amount here is a nullable
 * Long.
 */
package com.ralraro.requests.loan.wso2

class LoanDefinitionRequestModelWSO2Pos(val amount: Long?,val loanPurposeCode: LoanPurposeCodeWSO2Pos) {

}
