/*
 * Both fields are non-null and have no defaults, so both must be supplied.
 */
package com.ralraro.requests.loan

data class BitInitRequestBody constructor(

    val loanRequestId: String,
    val originalSystemId: Int
) {}
