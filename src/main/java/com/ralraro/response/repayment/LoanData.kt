package com.ralraro.response.repayment

/**
 * One loan of the payoff list. Amounts, codes and yyyyMMdd dates are text; every field defaults to
 * null.
 */
data class LoanData(
    val creditTypeDescription: String? = null,
    val interestTypeDescription: String? = null,
    val interestRate: Double? = null,
    val debtAmount: String? = null,
    val arrearTotalAmount: String? = null,
    val nextPaymentAmount: String? = null,
    val nextPaymentDate: String? = null,
    val loanEndDate: String? = null,
    val linkageTypeDescription: String? = null,
    val payoffCommissionExistenceDescription: String? = null,
    val enablingPayoffCode: Int? = null,
    val detailedAccountTypeCode: String? = null,
    val unitedCreditTypeCode: String? = null,
    val creditCurrencyCode: String? = null,
    val creditSerialNumber: String? = null,
    val collTypeDescription: String? = null,
    val prateAmount: String? = null
)
