/*
 * Wraps a mutable list of saved notification records, empty by default.
 */
package com.branotec.bl.model

data class OperationalNotificationSavedDataContainer(
    var data: MutableList<OperationalNotificationSavedData> = mutableListOf()
)
