/*
 * Both fields are nullable but have no defaults, so each must be passed explicitly, even as null.
 */
package com.branotec.bl.model.response.loansWorld

data class ComputedLoansAndGuaranteesSumWSO2(
    val israeliCurrencyDataValidityDate: String?,
    val netoIsraeliCurrencyLoansBalanceTotalAmount: Double?
)
