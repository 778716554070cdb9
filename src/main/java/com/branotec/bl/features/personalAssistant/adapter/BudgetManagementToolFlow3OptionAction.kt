/*
 * Passes a picked option to the adapter's startWrapperTalviraActivity, together with the lobby
 * item's insight, its categories response and the holder's context.
 */
package com.branotec.bl.features.personalAssistant.adapter

import com.branotec.bl.model.response.personalAssistance.OptionsItem
import com.branotec.bl.model.response.personalAssistance.PartnerLobbyItem

internal class BudgetManagementToolFlow3OptionAction(private val adapter: PersonalAssistantLobbyAdapter2, private val data: PartnerLobbyItem, private val holder: PersonalAssistantLobbyAdapter2.BudgetManagementToolFlow3ListViewHolder): (OptionsItem) -> Unit {
    override fun invoke(it: OptionsItem) {
        // If the insight is null, its serial id becomes an empty string and the insight itself is
        // passed as null.
        adapter.startWrapperTalviraActivity(data.insightsItem?.insightSerialId.orEmpty(), holder.itemsView.context, data.insightsItem, it.optionSerialId, data.categoriesResponse)
    }

}
