/*
 * Four optional phone number strings, for a branch and three call centers, all defaulting to null.
 */
package com.branotec.bl.model.staticdata.mutual

data class PhoneNumbers(
    val connectBranch: String? = null,

    val techCallCenter: String? = null,

    val bankingCallCenter: String? = null,

    val investmentCallCenter: String? = null,
)
