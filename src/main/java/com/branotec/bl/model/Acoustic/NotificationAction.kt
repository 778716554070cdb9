/*
 * The action payload has the same fields as ExpandableActionsItem, including a nested Value.
 */
package com.branotec.bl.model.Acoustic

data class NotificationAction(
    val name: String? = null,
    val type: String? = null,
    val value: Value? = null
)
