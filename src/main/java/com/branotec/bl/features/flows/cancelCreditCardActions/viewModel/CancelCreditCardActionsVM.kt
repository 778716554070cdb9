package com.branotec.bl.features.flows.cancelCreditCardActions.viewModel

import com.branotec.bl.model.pullpullatur.CancelCreditCardActionsPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class CancelCreditCardActionsVM :
    BasePopulatableViewModel<CancelCreditCardActionsPopulate>() {
    /**
     * Builds a new populate object on every read, so no two reads share one instance.
     */
    override fun getPopulatorValue(): CancelCreditCardActionsPopulate = CancelCreditCardActionsPopulate()

}
