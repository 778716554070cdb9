/*
 * Holds a correspondence update result; only coreProcessId has no default and must be passed.
 */
package com.branotec.bl.model.response.writtencom

data class WrittenUpdateCorrespondenceResponse(
    val requestSerialId: String? = null,
    val taskObjectiveDate: String? = null,
    val formattedTaskObjectiveDate: String? = null,
    val coreProcessId: String?
)
