/*
 * Plain holder of three required, mutable string fields, none of which has a default.
 */
package com.ralraro.requests.loan.wso2

class AccountIdRequestModelWSO2(
    var accountNumber: String,
    var bankNumber: String,
    var branchNumber: String
)
