package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import com.branotec.bl.model.pullpullatur.DepositPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ExistsDepositAdditionFlowVM : BasePopulatableViewModel<DepositPopulate>() {
    /**
     * Supplies a new default DepositPopulate as the addition flow's starting value.
     */
    override fun getPopulatorValue() = DepositPopulate()
}
