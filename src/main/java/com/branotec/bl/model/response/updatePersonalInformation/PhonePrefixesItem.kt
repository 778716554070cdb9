/*
 * Pairs a phone number prefix with a numeric phone type, both optional.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class PhonePrefixesItem(
    val phoneNumberPrefix: String? = null,
    val phoneType: Int? = null
)
