/*
 * As a data class, its equality and copy depend only on its single nullable code.
 */
package com.ralraro.requests.loan.wso2

data class PhonePrefix(var code : String? = null)
