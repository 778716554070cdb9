/*
 * Holds an optional request submit date and expiration date, both nullable strings.
 */
package com.ralraro.response.loan.wso2

data class Schedule(
        val requestSubmitDate: String? = null,
        val expirationDate: String? = null
)
