/*
 * Wraps a nullable list of ActionItem entries, where an absent list stays null rather than empty.
 */
package com.dravevex.base

data class ActionsMenu(
	val action: List<ActionItem>? = null
)
