/*
 * Sealed set of results a side-menu screen can observe. It covers generic errors, loaded side-menu
 * data, per-position outcomes for up-control cancellation and notification changes, quick-glance
 * unregister results and CRM hub data.
 */
package com.branotec.bl.features.sideMenu.viewmodel

import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.general.SideMenuResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class SideMenuState {
    object Error : SideMenuState()

    data class OnSuccess(val data: SideMenuResponse?) : SideMenuState()

    data class OnSuccessCancelUpControl(val position: Int) : SideMenuState()

    data class OnNotificationFails(val position: Int) : SideMenuState()

    data class OnNotificationSuccess(val position: Int) : SideMenuState()

    data class OnCancelUpControlError(val position: Int) : SideMenuState()

    /**
     * error is lateinit with a private setter, and the constructor is protected. equals, hashCode
     * and toString all read error, so each one throws if error was never assigned.
     */
    class OnError protected constructor() : SideMenuState() {
        lateinit var error: BranotecException
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnError) return false
            return error == other.error
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            return "OnError(error=$error)"
        }
    }

    object OnSuccessQuickGlanceUnregister: SideMenuState()
    object OnErrorQuickGlanceUnregister: SideMenuState()

    data class OnSuccessCrmHub(val data: CrmHubResponse) : SideMenuState()
}
