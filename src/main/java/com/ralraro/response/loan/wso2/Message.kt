/*
 * Holds one response message with an optional code and description text.
 */
package com.ralraro.response.loan.wso2

data class Message(val code: String? = null,
                   val desc: String? = null)
