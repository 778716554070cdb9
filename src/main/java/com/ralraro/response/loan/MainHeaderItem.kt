/*
 * Holds a header record's numbers, message codes and screen text, all nullable.
 */
package com.ralraro.response.loan

data class MainHeaderItem (

    val recordNumber: Int? = null,

    val messageTypeCode: String? = null,

    val messageCode: Int? = null,

    val tableNumber: Int? = null,

    val screenCommentText: String? = null

)
