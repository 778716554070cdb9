/*
 * Request body carrying one optional, mutable population type that defaults to null.
 */
package com.ralraro.requests.loan.wso2

class GetCreditProposalsBodyWSO2(populationType: String? = null) {
    var populationType: String? = populationType
}
