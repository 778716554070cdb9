package com.branotec.bl.features.flows.cancelCreditCard.viewModel

import com.branotec.bl.model.pullpullatur.CancelCreditCardPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The card cancellation flow's activity view model: it holds the populate the steps share.
 */
class CancelCreditCardActivityVM : BasePopulatableViewModel<CancelCreditCardPopulate>() {

    override fun getPopulatorValue(): CancelCreditCardPopulate {
        return CancelCreditCardPopulate()
    }
}
