/*
 * Fills an Intent with the chosen child and third-level item, the lobby activity's signature
 * response and phones, a form response, and the deep-link flag, each under a short string key. The
 * activity's values are read when invoke runs, not when the object is built.
 */
package com.branotec.bl.features.writtencommunication

import android.content.Intent
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.response.writtencom.WrittenComFormResponse
import com.branotec.bl.model.writtencom.Child

class WrittenComCatalogFormsIntentExtras(private val pair: Pair<Child, ThirdLevelListItem>, private val activity: WrittenComLobbyActivity, private val response: WrittenComFormResponse) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("acd", pair.second)
        intent.putExtra("acs", activity.mSignatureResponse)
        intent.putExtra("ac", pair.first)
        intent.putExtra("aup", activity.mPhones)
        intent.putExtra("auf", response)
        intent.putExtra("came_from_deeplink", activity.cameFromDeepLink)
    }
}
