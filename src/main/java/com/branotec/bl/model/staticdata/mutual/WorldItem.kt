/*
 * Groups category items under an action title and id, each defaulting to -1.
 */
package com.branotec.bl.model.staticdata.mutual

data class WorldItem(
    val section: List<CategoryItem>? = null,
    val actionTitleText: Int = -1,
    val actionId: Int = -1
)
