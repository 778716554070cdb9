/*
 * Pairs an analytics event name with no parameters, given as a null map.
 */
package com.branotec.bl.features.auth.login.marketing

import android.util.ArrayMap

val ACCESSIBILITY_FIREBASE_REPORT = Pair<String, ArrayMap<String, String>?>(
    first = "accessibility_registered_click",
    second = null
)
