/*
 * Supplies a new, empty WithdrawMoneyNoCardPopulate as the populator value for
 * BasePopulatableViewModel.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class WithdrawMoneyFlowVM : BasePopulatableViewModel<WithdrawMoneyNoCardPopulate>() {

    override fun getPopulatorValue() = WithdrawMoneyNoCardPopulate()

}
