/*
 * Flow-level view model whose getPopulatorValue builds a new DepositWithdrawalPopulate on every
 * call.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import com.branotec.bl.model.pullpullatur.DepositWithdrawalPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class DepositWithdrawalFlowVM : BasePopulatableViewModel<DepositWithdrawalPopulate>() {
    override fun getPopulatorValue() = DepositWithdrawalPopulate()
}
