/*
 * Holds a technical support request's phone prefix and number, both empty strings unless given.
 */
package com.branotec.bl.model.request.contactAfterLogin

data class TechnicalSupportRequest(
        val phoneNumberPrefix: String = "",
        val phoneNumber: String = ""
)
