/*
 * Holds a token string with its scope, string extras and creation time.
 */
package com.branotec.bl.model.fcm

import android.util.ArrayMap

data class Token(
    var token: String = "",
    var scope: String = "",
    var extras: ArrayMap<String, String> = ArrayMap(),
    var createdAt: Long = 0L
)
