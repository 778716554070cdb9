/*
 * Supplies a new NewDepositFlowPopulate as the populator value that holds the new-deposit flow's
 * data.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class NewDepositFlowActivityVM : BasePopulatableViewModel<NewDepositFlowPopulate>() {

    override fun getPopulatorValue() = NewDepositFlowPopulate()

}
