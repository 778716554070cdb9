/*
 * Expandable content, where the JSON key expandable-actions fills expandableActions, a list whose
 * entries may be null.
 */
package com.branotec.bl.model.Acoustic

import com.google.gson.annotations.SerializedName

data class Expandable(
    val type: String? = null,
    val value: String? = null,
    @SerializedName("expandable-actions")
    val expandableActions: List<ExpandableActionsItem?>? = null
)
