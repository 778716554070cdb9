package com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel

import com.branotec.bl.model.pullpullatur.OneIdentifierRegistrationPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class OneIdentifierRegistrationFlowVM: BasePopulatableViewModel<OneIdentifierRegistrationPopulate>() {
    /**
     * Builds a new OneIdentifierRegistrationPopulate on every read, so nothing carries
     * over between reads.
     */
    override fun getPopulatorValue(): OneIdentifierRegistrationPopulate = OneIdentifierRegistrationPopulate()
}
