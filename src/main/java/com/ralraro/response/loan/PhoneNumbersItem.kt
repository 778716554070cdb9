/*
 * Holds three independent nullable strings, and nothing here keeps the full number consistent with
 * its prefix and number parts.
 */
package com.ralraro.response.loan

data class PhoneNumbersItem(
    val phoneNumberIncludePrefix: String? = null,
    val phoneNumberPrefix: String? = null,
    val phoneNumber: String? = null
)
