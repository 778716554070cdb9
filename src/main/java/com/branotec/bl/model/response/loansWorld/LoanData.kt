/*
 * Holds one loan's display and balance values as nullable strings, amounts and dates included.
 */
package com.branotec.bl.model.response.loansWorld

/**
 * All fields default to null. Only graceQuantityDescription is a var, so it alone can be
 * reassigned after construction.
 */
data class LoanData (
    val  productNickName: String? = null,
    val  creditTypeDescription: String? = null,
     val  nextPaymentAmount: String? = null,
    val  nextPaymentDate: String? = null,
    val debtAmount: String? = null,
     val  creditSerialNumber: String? = null,
     val  unitedCreditTypeCode: String? = null,
    val originalLoanPrincipalAmount: String? = null,
    val arrearTotalAmount: String? = null,
    val creditCurrencyCode: String? = null,
    val detailedAccountTypeCode: String? = null,
    val graceQuantity: String? = null,
    var graceQuantityDescription:String? = null
)
