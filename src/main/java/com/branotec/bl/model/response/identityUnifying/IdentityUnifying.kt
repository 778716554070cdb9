/*
 * Holds three nullable device and install identifiers, each defaulting to an empty string rather
 * than null when omitted.
 */
package com.branotec.bl.model.response.identityUnifying

data class IdentityUnifying(
    val deviceId: String? = "",
    val deviceDistributionId: String? = "",
    val applicationInstallId: String? = ""
)
