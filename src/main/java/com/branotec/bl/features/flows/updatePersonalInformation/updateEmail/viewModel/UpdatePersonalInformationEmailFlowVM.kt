package com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.viewModel

import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The view model of the flow's activity: it holds the populator that the flow's steps share; each
 * flow starts from an empty UpdatePersonalInformationPopulate.
 */
class UpdatePersonalInformationEmailFlowVM : BasePopulatableViewModel<UpdatePersonalInformationPopulate>() {
    override fun getPopulatorValue(): UpdatePersonalInformationPopulate = UpdatePersonalInformationPopulate()
}
