/*
 * Carries one nullable loan purpose code with no default, so it must be passed.
 */
package com.ralraro.requests.loan

data class CarLoanCalcBody constructor(

    val loanPurposeCode: Int?
) {}
