package com.branotec.bl.features.flows.peri.viewmodel

import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class PeriDepositFlowVM : BasePopulatableViewModel<PeriPopulate>() {
    /**
     * Supplies a new default PeriPopulate as the deposit flow's starting value.
     */
    override fun getPopulatorValue() = PeriPopulate()
}
