/*
 * Puts the status item given at construction into an Intent under the DATA_ITEM key.
 */
package com.branotec.bl.features.writtencommunication

import android.content.Intent
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse

class WrittenComStatusItemIntentExtras(private val data: WrittenComStatusItemResponse) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("DATA_ITEM", data)
    }
}
