/*
 * Wraps a non-null list of Message entries taken from a response.
 */
package com.ralraro.response.loan.wso2

data class Messages(val message: ArrayList<Message>
)
