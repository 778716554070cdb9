/*
 * Holds one message record; every field is nullable and defaults to null.
 */
package com.ralraro.response.loan

data class SecondPaymentAmountTxtItem(
    val recordNumber: Int? = null,
    val messageTypeCode: String? = null,
    val messageCode: Int? = null,
    val tableNumber: Int? = null,
    val screenCommentText: String? = null,
)
