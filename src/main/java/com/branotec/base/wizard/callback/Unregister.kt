package com.branotec.base.wizard.callback

/**
 * Implementations detach a keyboard visibility listener they hold.
 */
interface Unregister {
    /**
     * Unregister the registered [KeyboardVisibilityEventListener] from the listener
     */
    fun unregister()
}
