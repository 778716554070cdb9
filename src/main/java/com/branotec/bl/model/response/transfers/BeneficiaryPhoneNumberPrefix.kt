/*
 * Holds the code and values of a beneficiary phone prefix; both are untyped and null by default.
 */
package com.branotec.bl.model.response.transfers

data class BeneficiaryPhoneNumberPrefix(
    val code: Any? = null,
    val values: Any? = null
)
