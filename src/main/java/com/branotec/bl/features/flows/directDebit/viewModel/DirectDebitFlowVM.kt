/*
 * Returns a new DirectDebitPopulate as the starting populate value for the direct debit flow.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class DirectDebitFlowVM : BasePopulatableViewModel<DirectDebitPopulate>() {
    override fun getPopulatorValue() = DirectDebitPopulate()
}
