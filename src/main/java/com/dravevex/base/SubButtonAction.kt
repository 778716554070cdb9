package com.dravevex.base

/**
 * The action under a flow's sub-button in the static side-menu data: the flow it opens and the
 * static text of its title. Both default to null.
 */
data class SubButtonAction(
    val flowId: Int? = null,
    val flowTitleCodeFromStatic: Int? = null
)
