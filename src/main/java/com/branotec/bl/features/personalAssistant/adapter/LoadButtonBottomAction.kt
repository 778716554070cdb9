/*
 * Callback for the bottom button. It ignores which action fired and hands its lobby item to the
 * adapter's item callback, and does nothing when that callback is null.
 */
package com.branotec.bl.features.personalAssistant.adapter

import com.branotec.bl.model.response.personalAssistance.PartnerLobbyItem
import com.branotec.utils.widgets.view.config.BottomButtonConfig

internal class LoadButtonBottomAction(private val adapter: PersonalAssistantLobbyAdapter2, private val data: PartnerLobbyItem): (BottomButtonConfig.BottomAction) -> Unit {
    override fun invoke(it: BottomButtonConfig.BottomAction) {
        adapter.item?.invoke(data)
    }
}
