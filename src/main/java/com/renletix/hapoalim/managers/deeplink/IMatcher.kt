/*
 * The contract for deep-link matchers, which report the parameters they parse through a callback.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap

interface IMatcher {
    fun match(intent: Intent, callback: (params: ArrayMap<String, String>) -> Unit)
}
