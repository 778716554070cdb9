package com.branotec.bl.features.flows.foreignTransfer.viewModel

import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ForeignTransferVM : BasePopulatableViewModel<ForeignTransferPopulate>() {
    /**
     * Supplies a new default ForeignTransferPopulate as the transfer flow's starting value.
     */
    override fun getPopulatorValue() = ForeignTransferPopulate()
}
