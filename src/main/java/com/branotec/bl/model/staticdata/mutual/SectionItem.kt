/*
 * Section with an optional integer header title, its list of flows and an id, all nullable.
 */
package com.branotec.bl.model.staticdata.mutual

data class SectionItem(
    val flowSectionHeaderTitle: Int? = null,

    val flows: List<FlowsItem>? = null,

    val sectionId: Int? = null
)
