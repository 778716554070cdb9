/*
 * Returns a new CancelChecksPopulate as the populator value, which is the type each flow step
 * fragment receives.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class CancelChecksFlowActivityVM : BasePopulatableViewModel<CancelChecksPopulate>() {

    override fun getPopulatorValue() = CancelChecksPopulate()

}
