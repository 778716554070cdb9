package com.ralraro.requests.loan.wso2

/**
 * The purpose code of a new-lobby loan definition.
 */
class LoanPurposeCodeWSO2NewLobby(val code: Int)
