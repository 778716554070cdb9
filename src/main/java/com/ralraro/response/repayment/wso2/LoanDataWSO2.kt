/*
 * Holds one loan or guarantee entry. Every field may be null except principalAmount, a String that
 * is passed on unchanged. Codes arrive as typed objects and amounts arrive as Doubles.
 */
package com.ralraro.response.repayment.wso2

import com.ralraro.requests.repayment.wso2.CurrencyCodeResponse
import com.ralraro.response.loan.wso2.TypeCode

data class LoanDataWSO2(
    val creditTypeDescription: String?,
    val loanTypeCode: TypeCode?,
    val loanSN: String?,
    val beneficiaryName: String?,
    val interestTypeDescription: String?,
    val interestRate: Double?,
    val loanBalanceAmount: Double?,
    val creditAccountType: String?,
    val currencyCode: CurrencyCodeResponse?,
    val principalAmount: String,
    val nextPaymentAmount: Double?,
    val nextPaymentDate: String?,
    val linkageTypeDescription: String?,
    val payoffCommissionExistenceDescription: String?,
    val loanEndDate: String?
)
