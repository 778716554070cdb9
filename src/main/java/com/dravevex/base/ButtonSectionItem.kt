/*
 * Pairs a flow id with a title code, both nullable and defaulting to null.
 */
package com.dravevex.base

data class ButtonSectionItem(
	val flowId: Int? = null,
	val flowTitleCodeFromStatic: Int? = null
)
