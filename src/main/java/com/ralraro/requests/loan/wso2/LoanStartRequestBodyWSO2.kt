/*
 * Request body combining a required account id model and a credit product unique code model, both
 * copied into mutable properties.
 */
package com.ralraro.requests.loan.wso2

class LoanStartRequestBodyWSO2(_accountId: AccountIdRequestModelWSO2,_creditProductUniqueCode: CreditProductUniqueCodeRequestModelWSO2) {

    var accountId: AccountIdRequestModelWSO2
    var creditProductUniqueCode: CreditProductUniqueCodeRequestModelWSO2
    init {
        accountId = _accountId
        creditProductUniqueCode = _creditProductUniqueCode
    }
}
