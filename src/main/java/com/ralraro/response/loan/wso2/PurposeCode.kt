/*
 * Mutable pair of an Int code and its description, both nullable.
 */
package com.ralraro.response.loan.wso2

data class PurposeCode(
    var code: Int? = null,
    var desc: String? = null
)
