/*
 * Holds one action's button, switch and plain sections; every field is nullable and defaults to
 * null.
 */
package com.dravevex.base

data class ActionItem(
	val buttonSection: List<ButtonSectionItem>? = null,
	val switchButtonSection: List<Any?>? = null,
	val section: List<SectionItem>? = null,
	val actionName: Int? = null
)
