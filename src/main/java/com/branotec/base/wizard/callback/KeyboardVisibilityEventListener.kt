package com.branotec.base.wizard.callback

/**
 * visible is true on open, false on close.
 */
interface KeyboardVisibilityEventListener {

    /**
     * Called when the keyboard is opened and closed
     */
    fun onVisibilityChanged(visible: Boolean)

}
