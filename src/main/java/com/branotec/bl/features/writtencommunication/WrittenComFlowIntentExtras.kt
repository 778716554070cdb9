/*
 * Fills an Intent with the pair's third-level item and child, the activity's signature response
 * and phones, and the deep-link flag. It uses the same keys as WrittenComCatalogFormsIntentExtras
 * but adds no form response.
 */
package com.branotec.bl.features.writtencommunication

import android.content.Intent
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.writtencom.Child

class WrittenComFlowIntentExtras(private val pair: Pair<Child, ThirdLevelListItem>, private val activity: WrittenComLobbyActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("acd", pair.second)
        intent.putExtra("acs", activity.mSignatureResponse)
        intent.putExtra("ac", pair.first)
        intent.putExtra("aup", activity.mPhones)
        intent.putExtra("came_from_deeplink", activity.cameFromDeepLink)
    }
}
