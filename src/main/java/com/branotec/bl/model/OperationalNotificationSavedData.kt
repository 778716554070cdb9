/*
 * Identifies a saved notification by serial id and two codes; isFirstRead is mutable and starts
 * false.
 */
package com.branotec.bl.model

data class OperationalNotificationSavedData(
    val messageSerialId: String,
    val informationTypeCode: Int,
    val taskTypeCode: Int,
    var isFirstRead: Boolean = false
)
