/*
 * Flow-level view model whose populator value is a new ChangeBillingDatePopulate, built with its
 * no-argument constructor each time getPopulatorValue is called.
 */
package com.branotec.bl.features.flows.changeBillingDate.viewModel

import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ChangeBillingDateFlowVM : BasePopulatableViewModel<ChangeBillingDatePopulate>() {

    override fun getPopulatorValue(): ChangeBillingDatePopulate = ChangeBillingDatePopulate()

}
