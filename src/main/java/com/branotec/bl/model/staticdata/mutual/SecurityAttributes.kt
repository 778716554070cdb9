/*
 * Optional secure URL and security provider strings, both null unless set.
 */
package com.branotec.bl.model.staticdata.mutual

data class SecurityAttributes(
    val secureURL: String? = null,

    val securityProvider: String? = null
)
