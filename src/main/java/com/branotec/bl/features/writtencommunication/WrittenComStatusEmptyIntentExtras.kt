/*
 * Intent callback that adds no extras and leaves the Intent as it is.
 */
package com.branotec.bl.features.writtencommunication

import android.content.Intent

object WrittenComStatusEmptyIntentExtras : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
