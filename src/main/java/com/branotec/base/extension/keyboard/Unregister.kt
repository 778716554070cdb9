package com.branotec.base.extension.keyboard

/**
 * Use this class to cancel the observer attached to an activity. Needed for avoiding potential
 * memory leaks in your app.
 */
interface Unregister {

    /**
     * Unregisters the attached observer from an activity. Needed for avoiding potential
     * memory leaks in your app.
     */
    fun unregister()
}
