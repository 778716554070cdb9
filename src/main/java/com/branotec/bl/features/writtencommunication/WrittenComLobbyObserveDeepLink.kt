/*
 * Handles an item reached through a deep link. The item's action link is turned into a number, and
 * then the activity either opens the not-found screen or stores the code and finishes.
 */
package com.branotec.bl.features.writtencommunication

import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.writtencom.Child

class WrittenComLobbyObserveDeepLink(private val activity: WrittenComLobbyActivity) : (Pair<Child, ThirdLevelListItem?>) -> Unit {
    override fun invoke(it: Pair<Child, ThirdLevelListItem?>) {
        // This is null for a null item, missing parameters or text that is not a number: "42"
        // gives 42, "4a" gives null.
        val code = it.second?.parametersList?.digitalEmpActionLink?.toIntOrNull()

        // A null code becomes -1 for both lookups. Going on needs both a known action type and the
        // enabled state.
        val actionTypeById = ActionTypeEnum.getActionTypeById(code ?: -1)
        val isEnabled = ActionTypeEnum.isEnabled(code ?: -1)
        if (actionTypeById == null || !isEnabled) {
            activity.goToDeepLinkNotFound()
        } else {
            DeepLinkData.mDeepLinkNum = code ?: -1
            activity.finish()
        }
    }
}
