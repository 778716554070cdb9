package com.branotec.bl.features.flows.terminalexchange.viewModel

import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The view model of the flow's activity: it holds the populator that the flow's steps share; each
 * flow starts from an empty TerminalPopulate.
 */
class TerminalExchangeFlowVM : BasePopulatableViewModel<TerminalPopulate>() {
    override fun getPopulatorValue(): TerminalPopulate = TerminalPopulate()
}
