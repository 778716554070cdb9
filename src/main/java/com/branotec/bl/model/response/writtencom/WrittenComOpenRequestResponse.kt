/*
 * Holds the optional fields of an open-request response, and each field defaults to null when it
 * is left out.
 */
package com.branotec.bl.model.response.writtencom

data class WrittenComOpenRequestResponse (
    val taskObjectiveDate: String? = null,
    val requestSerialId: String? = null,
    val formattedTaskObjectiveDate: String? = null,
    val coreProcessId: String? = null,
    val executingDateTime: String? = null
)
