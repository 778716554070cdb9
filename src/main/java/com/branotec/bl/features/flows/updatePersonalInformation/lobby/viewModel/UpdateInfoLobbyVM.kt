package com.branotec.bl.features.flows.updatePersonalInformation.lobby.viewModel

import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The view model of the flow's activity: it holds the populator that the flow's steps share; each
 * flow starts from an empty UpdatePersonalInformationPopulate.
 */
class UpdateInfoLobbyVM : BasePopulatableViewModel<UpdatePersonalInformationPopulate>() {
    override fun getPopulatorValue(): UpdatePersonalInformationPopulate = UpdatePersonalInformationPopulate()
}
