/*
 * Closed set of singleton states for a flow, which sealed-class `when` expressions can match
 * exhaustively.
 */
package com.branotec.bl.features.flows.common

sealed class FlowState {
    object VISIBLE : FlowState()
    object INVISIBLE : FlowState()
    object LOAD : FlowState()
    object RELOAD : FlowState()
    object CREATED : FlowState()
    object BLOCK : FlowState()
    object AFTER_BLOCK : FlowState()
}
