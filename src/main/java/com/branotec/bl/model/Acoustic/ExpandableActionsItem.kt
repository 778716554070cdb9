/*
 * A single expandable action holding a name, a type and a nested Value.
 */
package com.branotec.bl.model.Acoustic

data class ExpandableActionsItem(
    val name: String? = null,
    val type: String? = null,
    val value: Value? = null
)
