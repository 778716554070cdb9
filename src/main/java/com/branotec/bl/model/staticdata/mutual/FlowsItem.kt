/*
 * Holds a flow's nullable id, several Int text codes, an Int new-text indicator and an optional
 * SubButtonAction, all defaulting to null.
 */
package com.branotec.bl.model.staticdata.mutual

data class FlowsItem(
        val isNewTextAppear: Int? = null,
        val shortFlowTitleCodeFromStatic: Int? = null,
        val flowSubtitleCodeFromStatic: Int? = null,
        val flowId: Int? = null,
        val flowTitleCodeFromStatic: Int? = null,
        val subButtonAction: SubButtonAction? = null
)
