/*
 * Optional action parameters that NotificationAction and ExpandableActionsItem share; each field
 * defaults to null.
 */
package com.branotec.bl.model.Acoustic

data class Value(
    val activityType: Int? = null,
    val templateId: String? = null,
    val programId: String? = null
)
