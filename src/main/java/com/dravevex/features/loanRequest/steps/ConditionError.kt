package com.dravevex.features.loanRequest.steps

/**
 * Codes that LoanRequestFlowCalculatorVM.isConditionSatisfied returns and the calculator step passes
 * to showError. Beside the nine codes of the other calculators the loan request has TEN (no purpose
 * code), so NO_ERROR takes the next number.
 */
enum class ConditionError(var conditionNumber: Int) {
    ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NINE(9), TEN(10), NO_ERROR(11)
}
