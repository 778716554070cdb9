/*
 * Adds FLAG_ACTIVITY_NO_ANIMATION to the given intent; addFlags ORs the flag in, so flags already
 * set remain.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.content.Intent

internal object PostLoginIntentFlags : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }
}
