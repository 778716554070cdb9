/*
 * Wraps one mutable, nullable list of CreditLobbyProductGoals, null by default.
 */
package com.ralraro.response.loan

data class Goals(
    var branotecRuleEngineNativLobiProductGoals: ArrayList<CreditLobbyProductGoals>? = null,
)
