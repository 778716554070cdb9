/*
 * Logcat wrapper that logs only when CaUtils.isDebug is true and pads messages with blank lines;
 * one error overload appends the exception message.
 */
package com.branotec.base.ca.core.utils

import android.util.Log

object CaLoger {
    fun d(tag: String, msg: String) {
        if (CaUtils.isDebug)
            Log.d(tag, "\n\n$msg\n\n")
    }

    fun e(tag: String, msg: String) {
        if (CaUtils.isDebug)
            Log.e(tag, "\n\n$msg\n\n")
    }

    fun e(tag: String, msg: String, e: Exception) {
        if (CaUtils.isDebug)
            Log.e(tag, "\n\n$msg.\n\n Exception: ${e.message}\n\n")
    }
}
