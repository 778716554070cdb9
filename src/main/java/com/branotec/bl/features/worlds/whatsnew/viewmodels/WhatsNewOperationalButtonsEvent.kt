/*
 * Button events: a notification event, or moving to a flow with an optional action type.
 */
package com.branotec.bl.features.worlds.whatsnew.viewmodels

sealed class WhatsNewOperationalButtonsEvent {
    object NotificationEvent : WhatsNewOperationalButtonsEvent()
    data class GoToFlow(
        val actionTypeEnum: Int? = null
    ): WhatsNewOperationalButtonsEvent()
}
