package com.ralraro.requests.repayment.wso2

/**
 * The currency code object of the repayment requests and of each loan in the loans list.
 */
class CurrencyCodeResponse(var code: Int?) {
}
