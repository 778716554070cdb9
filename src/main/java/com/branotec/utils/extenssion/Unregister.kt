package com.branotec.utils.extenssion

interface Unregister {
    /**
     * Call this method if you need to stop monitoring the keyboard visibility state.
     */
    fun unregister()
}
