/*
 * Links a flow id to an integer title code; both optional.
 */
package com.branotec.bl.model.staticdata.mutual

data class ButtonSectionItem(val flowId: Int? = null, val flowTitleCodeFromStatic: Int? = null)
