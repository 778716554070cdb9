/*
 * A single flow entry; every field is nullable and defaults to null.
 */
package com.dravevex.base

data class FlowsItem(
    val shortFlowTitleCodeFromStatic: Int? = null,
    val flowSubtitleCodeFromStatic: Int? = null,
    val flowId: Int? = null,
    val flowTitleCodeFromStatic: Int? = null,
    val subButtonAction: SubButtonAction? = null
)
