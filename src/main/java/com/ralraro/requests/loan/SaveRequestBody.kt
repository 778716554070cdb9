/*
 * Carries a phone number with its prefix, a message indication and a product id.
 */
package com.ralraro.requests.loan

/**
 * systemCode defaults to 99 and, being a val, cannot change after construction.
 */
class SaveRequestBody(
    var phoneNumber: String?,
    var phoneNumberPrefix: String?,
    var messageReceiveIndication: String?,
    var creditProductId: String?,
    val systemCode: Int? = 99
)
