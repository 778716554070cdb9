/*
 * Pairs a required integer code with a sub-code, and neither can be null.
 */
package com.ralraro.response.loan.wso2

data class TypeCode(


    val code: Int,
    val subCode: Int) {


}
