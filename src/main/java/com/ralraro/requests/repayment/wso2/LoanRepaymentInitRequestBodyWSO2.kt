/*
 * Combines an integer account type code, nested LoanTypeCodeResponse and CurrencyCodeResponse
 * objects, and an integer loanSN, all required and mutable.
 */
package com.ralraro.requests.repayment.wso2

class LoanRepaymentInitRequestBodyWSO2(var creditAccountTypeCode: Int, var loanTypeCode: LoanTypeCodeResponse,
                                       var currencyCode: CurrencyCodeResponse, var loanSN: Int) {
}
