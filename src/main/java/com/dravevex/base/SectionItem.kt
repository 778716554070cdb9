/*
 * Groups a list of FlowsItem under a header; every field defaults to null.
 */
package com.dravevex.base

data class SectionItem(
    val flowSectionHeaderTitle: Int? = null,
    val flows: List<FlowsItem>? = null,
    val sectionId: Int? = null
    )
