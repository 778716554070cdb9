/*
 * Wraps a single nullable return code, which has no default and must be passed.
 */
package com.ralraro.response.loan.wso2

data class AdvancedModelDetails(
    val advancedModelReturnCode: Int?
)
