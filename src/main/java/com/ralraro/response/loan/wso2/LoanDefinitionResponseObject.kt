/*
 * Holds the same four loan definition fields, but amount is a Long and the purpose code is a
 * LoanPurposeCodeObject.
 */
package com.ralraro.response.loan.wso2

data class LoanDefinitionResponseObject(val firstPaymentDate: String? = null,
                                        val amount: Long? = null,
                                        val periodInMonth: Int? = null,
                                        val loanPurposeCode: LoanPurposeCodeObject? = null)
