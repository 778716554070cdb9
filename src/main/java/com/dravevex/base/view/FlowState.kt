package com.dravevex.base.view

/**
 * Class For The Flow State Of A View
 */
sealed class FlowState {

    /**
     * Each state is a singleton object, so states are compared by identity and carry no data.
     */
    object VISIBLE : FlowState()

    object INVISIBLE : FlowState()

    object LOAD : FlowState()

    object RELOAD : FlowState()

    object CREATED : FlowState()

    object BLOCK : FlowState()

    /*A Single Event To Change The State After Blocked To Do*/
    object AFTER_BLOCK : FlowState()
}
