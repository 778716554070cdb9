/*
 * A shared intent handler whose invoke ignores the intent it is given and starts nothing.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import android.content.Intent

internal object LaunchActivityBlock : (Intent) -> Unit {
    override fun invoke(intent: Intent) {}
}
