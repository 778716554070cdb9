/*
 * Wraps a nullable list of ActionItem entries, each describing one action.
 */
package com.branotec.bl.model.staticdata.mutual

data class ActionsMenu(val action: List<ActionItem>? = null)
