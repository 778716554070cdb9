/*
 * Fills an Intent for a chosen child. The child gets the activity's first-level value, and the
 * Intent gets the signature response, phones and deep-link flag.
 */
package com.branotec.bl.features.writtencommunication

import android.content.Intent
import com.branotec.bl.model.writtencom.Child

class WrittenComCatalogIntentExtras(private val child: Child, private val activity: WrittenComLobbyActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // The child is changed before it is added, so the extra carries this value.
        child.firstLevelRequestTypeValue = activity.mFirstLevelValue
        intent.putExtra("flrtc", child)
        intent.putExtra("acs", activity.mSignatureResponse)
        intent.putExtra("aup", activity.mPhones)
        intent.putExtra("came_from_deeplink", activity.cameFromDeepLink)
        // The selection is cleared only after every extra is written.
        activity.mSelectedChild = null
    }
}
