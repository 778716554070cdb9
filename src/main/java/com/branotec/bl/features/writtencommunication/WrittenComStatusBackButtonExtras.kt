/*
 * Marks an Intent with a true back_button extra and adds nothing else.
 */
package com.branotec.bl.features.writtencommunication

import android.content.Intent

object WrittenComStatusBackButtonExtras : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("back_button", true)
    }
}
