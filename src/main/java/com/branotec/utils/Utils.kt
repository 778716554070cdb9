/*
 * Holds an app name in a shared static field that stays null until assigned.
 */
package com.branotec.utils

class Utils {

    companion object {
        var mAppName : String ? = null
    }
}
