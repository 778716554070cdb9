/*
 * Pairs a nullable phone-number prefix with a phone type code.
 */
package com.branotec.bl.model.response.marketingMail

data class PhonePrefixesItem(
    val phoneNumberPrefix: String? = null,
    val phoneType: Int = 0
)
