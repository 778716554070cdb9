/*
 * Wraps one optional integer code, which is null when built without arguments.
 */
package com.ralraro.response.loan.wso2

data class Code(
    val code: Int? = null
)
