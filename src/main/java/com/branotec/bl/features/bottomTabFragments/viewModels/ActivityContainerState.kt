/*
 * Defines the closed set of states the activity container can report, so a when over them can be
 * exhaustive. States that need no data are singleton objects. The others carry what the screen
 * needs in order to react: bottom bar entries, homepage data with an optional sign-form indicator,
 * indirect messages with an optional link, or a server response.
 */
package com.branotec.bl.features.bottomTabFragments.viewModels

import android.util.Pair
import com.branotec.bl.bottombar.FragmentWrapperBottomBar
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.indirectMessage.IndirectMessagesObject
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone

sealed class ActivityContainerState {
    object Loading : ActivityContainerState()
    /**
     * Each pair couples an Int with the fragment wrapper for one bottom bar entry.
     */
    data class LoadBottomNavigator(val bottomList: List<Pair<Int, FragmentWrapperBottomBar>>) : ActivityContainerState()
    data class GoToFlow(val dataHomePage: HomepageWrapper, val needToSignFormIndicator: Int?, val intWorld: Int) : ActivityContainerState()
    data class ReplaceAccount(val dataHomePage: HomepageWrapper, val needToSignFormIndicator: Int?) : ActivityContainerState()
    data class ErrorInitiate(val dataHomePage: HomepageWrapper, val needToSignFormIndicator: Int?) : ActivityContainerState()
    /**
     * indirectMsgLink may be null even when messages were loaded.
     */
    data class SuccessIndirectMessages(val indirectMessagesObject: IndirectMessagesObject, val indirectMsgLink: String?) : ActivityContainerState()

    object SuccessRegisterFcm : ActivityContainerState()
    data class SuccessUpdateInfo(val data: UpdatePersonalInfoLobbyRespone) : ActivityContainerState()

    /**
     * Holds the outcome together with the requested account, so a failed change still reports
     * which account was asked for.
     */
    data class ChangedDefaultAccount(val success: Boolean, val selectedDefaultAccount: String) : ActivityContainerState()
    object OpenUpgrade : ActivityContainerState()
    object ShowMessages: ActivityContainerState()
}
