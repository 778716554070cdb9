package com.branotec.bl.features.flows.transfers.viewmodel

import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The view model of the flow's activity: it holds the populator that the flow's steps share; each
 * flow starts from an empty TransfersPopulate.
 */
class TransfersFlowVM : BasePopulatableViewModel<TransfersPopulate>() {
    override fun getPopulatorValue(): TransfersPopulate = TransfersPopulate()
}
