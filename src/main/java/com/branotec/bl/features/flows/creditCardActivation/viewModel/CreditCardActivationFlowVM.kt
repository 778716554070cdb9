/*
 * Supplies the flow's shared populate object: getPopulatorValue builds a new default
 * CardActivationPopulate on every call.
 */
package com.branotec.bl.features.flows.creditCardActivation.viewModel

import com.branotec.bl.model.pullpullatur.CardActivationPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class CreditCardActivationFlowVM : BasePopulatableViewModel<CardActivationPopulate>() {
    override fun getPopulatorValue(): CardActivationPopulate {
        return CardActivationPopulate()
    }
}
