/*
 * Holds one mutable, nullable switch string that defaults to "1" when the caller omits it.
 */
package com.ralraro.requests.repayment

class ExecutePayoffRequestBody(var partyAcceptationExistanceSwitch: String? = "1")
