/*
 * Supplies the new-deposit flow's shared populate object: every call to getPopulatorValue builds a
 * new NewDepositPopulate with its no-argument constructor.
 */
package com.branotec.bl.features.flows.newDeposit.viewModel

import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class NewDepositFlowActivityVM : BasePopulatableViewModel<NewDepositPopulate>() {
    override fun getPopulatorValue(): NewDepositPopulate = NewDepositPopulate()
}
