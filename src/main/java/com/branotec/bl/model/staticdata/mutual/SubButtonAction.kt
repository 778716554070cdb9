/*
 * Immutable pair of optional integer codes, both defaulting to null.
 */
package com.branotec.bl.model.staticdata.mutual

data class SubButtonAction(
        val flowId: Int?=null,
        val flowTitleCodeFromStatic: Int?=null
)
