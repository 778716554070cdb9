/*
 * Holds a loan definition as four optional fields, each null by default, so any subset can be
 * given.
 */
package com.ralraro.response.loan.wso2

data class LoanDefinitionResponseModelWSO2(val firstPaymentDate: String? = null,
                                           val amount: Int? = null,
                                           val periodInMonth: Int? = null,
                                           val loanPurposeCode: LoanPurposeCode? = null)
