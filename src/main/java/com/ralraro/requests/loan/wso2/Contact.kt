/*
 * Data class with three nullable fields defaulting to null, so instances compare by value.
 */
package com.ralraro.requests.loan.wso2

data class Contact(
    var isSmsRequested: Boolean? = null,
    var phonePrefix: PhonePrefix? = null,
    var phoneNumber: String? = null
)
