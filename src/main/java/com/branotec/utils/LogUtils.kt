package com.branotec.utils

import android.util.Log

/**
 * Log lines of the utils and the program, written to the Android log under the given tag.
 */
object LogUtils {

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        Log.v(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
