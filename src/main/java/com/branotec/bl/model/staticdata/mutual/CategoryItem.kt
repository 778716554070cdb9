/*
 * Pairs an Int section header, -1 when unset, with an optional mutable MultiActionItem list.
 */
package com.branotec.bl.model.staticdata.mutual

data class CategoryItem(
        val sectionHeaderText: Int = -1,
        val flows: MutableList<MultiActionItem>? = null
)
