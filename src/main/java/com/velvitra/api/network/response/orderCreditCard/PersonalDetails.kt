/*
 * Holds the personal-detail sections of a credit card order response; each section is nullable and
 * defaults to null when absent.
 */
package com.velvitra.api.network.response.orderCreditCard

data class PersonalDetails(
    val info: Information? = null,
    val englishName: DetailsObject? = null,
    val addressObject: DetailsObject? = null,
    val mobileObject: DetailsObject? = null,
    val emailsObject: DetailsObject? = null,
    val missingDetails: MissingDetails? = null
)
