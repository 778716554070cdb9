/*
 * A wizard-tagged logger. Both d and e write only while isDebugEnabled is true, which is false
 * until a caller sets it.
 */
package com.branotec.base.wizard

import android.util.Log

object Loger {
    /** Variables */
    var isDebugEnabled = false
        set(flag) {
            field = flag
        }
    private val TAG = "Wizard"
    /** Methods */

    /**
     * Debug log
     */
    fun d(msg: String) {
        if (isDebugEnabled) {
            Log.d(TAG, msg)
        }
    }

    /**
     * Error log
     */
    fun e(msg: String) {
        if (isDebugEnabled) {
            Log.d(TAG, msg)
        }
    }
}
