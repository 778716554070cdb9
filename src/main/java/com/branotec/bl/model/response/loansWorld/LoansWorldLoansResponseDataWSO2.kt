/*
 * Pairs a computed sum with a LoanDataWSO2 list; both are nullable, but neither has a default.
 */
package com.branotec.bl.model.response.loansWorld

data class LoansWorldLoansResponseDataWSO2 (
    val computedLoansAndGuaranteesSum: ComputedLoansAndGuaranteesSumWSO2?,
    val loansAndGuarantees: List<LoanDataWSO2>?
)
