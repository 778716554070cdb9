/*
 * A single-method callback that receives a keyboard visibility flag.
 */
package com.branotec.utils.extenssion

interface KeyboardVisibilityEventListener {
    fun onVisibilityChanged(visible: Boolean)
}
