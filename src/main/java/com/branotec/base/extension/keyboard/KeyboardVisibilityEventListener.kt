package com.branotec.base.extension.keyboard

/**
 * Callers receive only the new open or closed state, not the keyboard height.
 */
interface KeyboardVisibilityEventListener {

    /**
     * Called when the visibility of the keyboard is changed.
     * @param isOpen `true` when keyboard becomes visible, `false` otherwise.
     */
    fun onVisibilityChanged(isOpen: Boolean)
}
