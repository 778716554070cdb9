/*
 * Chooses between the stub screen and the normal flow for a selected item. The stub check uses the
 * pair given at construction, while the fallback passes the pair given to invoke.
 */
package com.branotec.bl.features.writtencommunication

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.writtencom.Child

class WrittenComLobbyFormRouter(private val data: Pair<Child, ThirdLevelListItem>, private val activity: WrittenComLobbyActivity) : (Pair<Child, ThirdLevelListItem>) -> Unit {
    override fun invoke(it: Pair<Child, ThirdLevelListItem>) {
        // The codes are checked only when the flag is on. Codes 1003 and 1071 both start the stubs
        // and return early, and any other code falls through to the flow.
        if (StaticDataManager.getAndroidKey("isWrittenComBuiltInFormEnabled"))
            if (data.second.thirdLevelCode == 1003) {
                activity.startStubs(data)
                return
            } else if (data.second.thirdLevelCode == 1071 ){
                activity.startStubs(data)
                return
            }
        activity.startActivityFlow(it)
    }
}
